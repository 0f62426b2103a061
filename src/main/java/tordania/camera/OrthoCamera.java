/*
 * Builds an orthographic projection sized to the viewport in pixels and a view matrix centered on
 * the viewport middle. updateOrthoProjection writes the shared static projectionMatrix from
 * viewport, so setViewport must run first; zoom scales all four bounds.
 */
package tordania.camera;

import android.opengl.Matrix;

public class OrthoCamera extends Camera{
	
	private static float zoom = 1f;
	
	public OrthoCamera(){
	}

	public static void updateOrthoProjection(){
    	
    	// For an 800×480 viewport the bounds are ±400 by ±240 before zoom.
    	float left = -viewport[2]/2f;
    	float right = viewport[2]/2f;
    	float bottom = -viewport[3]/2f;
    	float top = viewport[3]/2f;
    	float zNear = -0.1f;
    	float zFar = 120f;

    	Matrix.setIdentityM(projectionMatrix, 0);
    	Matrix.orthoM(projectionMatrix, 0, left*zoom, right*zoom, bottom*zoom, top*zoom, zNear, zFar);
    }
	
    /**
     * view matrix looking at the viewport center
     */
    public void updateViewMatrix() {

    	// The eye at the viewport center, e.g. (400, 240, 1), shifts the origin-centered box so
    	// pixel (0, 0) lands at its lower-left corner.
    	float eyeX = viewport[2]/2f;
    	float eyeY = viewport[3]/2f;
    	float eyeZ = 1f;
    	float centerX = eyeX;
    	float centerY = eyeY;
    	float centerZ = 0f;
    	float upX = 0f;
    	float upY = 1f;
    	float upZ = 0f;
    	
    	Matrix.setIdentityM(viewMatrix, 0);
    	Matrix.setLookAtM(viewMatrix, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
    }
	/**
	 * get view matrix
	 */
	public float[] getViewMatrix() {
		
		return viewMatrix;
	}

}
