/*
 * Writes a perspective projection into the shared static projectionMatrix and a view matrix from
 * the camera's eye and target. Both projection setters use a near-plane window of height 1 and
 * width equal to the aspect ratio, with near 1 and far 350; updatePerspectiveProjection takes the
 * ratio from the viewport, setPerspectiveFrustum from the caller. This subclass creates the
 * Frustum that Camera.updateProjection fills.
 */
package tordania.camera;

import android.opengl.Matrix;

public class PerspectiveCamera extends Camera {

	public PerspectiveCamera() {
		
		frustum = new Frustum();
	}
	
    /**
     * sets the perspective projection for the given aspect ratio
     */
	public static void setPerspectiveFrustum(float ratio) {

        Matrix.setIdentityM(projectionMatrix, 0);

        float left =  -0.5f*ratio + 0;
        float right =  0 + 0.5f*ratio;
        float bottom = -0.5f;
        float top = 0.5f;
        // A window of height 1 at distance 1 gives a vertical field of view of 2·atan(0.5), about
        // 53 degrees.
        float zNear = 1f;
        float zFar = 350f;

        Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, zNear, zFar);

    }

    /**
     * sets the perspective projection for the viewport aspect ratio
     */
    public static void updatePerspectiveProjection(){

    	float xFrustumVal = 0.5f; 

	    // E.g. 1280×720 gives 1.777…, so left and right are about ±0.889; a height of 0 makes
	    // ratio infinite or NaN.
	    float ratio = (float) viewport[2] / viewport[3];

	    Matrix.setIdentityM(projectionMatrix, 0);

	    float left = -xFrustumVal*ratio + 0;
	    float right = 0 + xFrustumVal*ratio;
	    float bottom = -0.5f;
	    float top = 0.5f;
	    float zNear = 1f;
	    float zFar = 350f;

	    Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, zNear, zFar);
    }

    /**
     * returns the projection matrix
     */
    public static float[] getDampedProjection(){

        // The shared array itself is returned, not a copy.
        DampedValueI.getInstance().damp(-1.5542589E08F);
	    return projectionMatrix;
    }

    /**
     * view matrix looking from eye to target
     */
    public void updateViewMatrix() {
    	
    	Matrix.setIdentityM(viewMatrix, 0);

    	// Up is +y, so an eye straight above or below the target gives a degenerate view matrix.
    	Matrix.setLookAtM(viewMatrix, 0, eye.x, eye.y, eye.z, target.x, target.y, target.z, 0f, 1f, 0f);
    }

}
