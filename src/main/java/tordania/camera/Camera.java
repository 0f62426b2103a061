package tordania.camera;

import tordania.geom.Vector3;
import tordania.picking.RayPicking;
import tordania.scene.BaseScene;

import java.util.Stack;

/**
 * Camera Base Class
 * 
 */
public abstract class Camera {

	/** viewport array **/
	protected static int[] viewport = new int[4];

    /** projection matrix, saved and restored with pushMatrix / popMatrix **/
	protected static float[] projectionMatrix = new float[16];

    /** Stack container for matrices by pushMatrix | popMatrix **/
    private static Stack matrixStack = new Stack();
	
	/** view matrix, set by updateViewMatrix **/
	protected float[] viewMatrix = new float[16];
	
	/** view frustum for frustum culling **/
	protected Frustum frustum;
	
	/** eye and target point **/
	public Vector3 eye, target;

	/**
	 * The default eye is at (0, 10, 15) and looks at the origin.
	 */
	public Camera(){
        eye = new Vector3(0,10f,15f);
        target = new Vector3(0,0,0);
	}

	public static void pushMatrix() {
		float[] projM = new float[16];
		// A copy is pushed, so later changes to projectionMatrix leave the saved matrix unchanged.
		System.arraycopy(projectionMatrix, 0, projM, 0, 16);
		matrixStack.push(projM);
	}

	public static void setViewport(int width, int height) {
		// Viewport and projection are static, so all cameras share them. A new array is made, so
		// arrays taken earlier from getViewport keep the old size.
		viewport = new int[] {0, 0, width, height};
		// Below 350 pixels on the smaller side, smallScreenSize becomes 20. Larger sizes never
		// reset it.
		if(Math.min(width, height) < 350){
			BaseScene.smallScreenSize = 20f;
		}
		RayPicking.setViewport(viewport);
	}
	/**
	 * updates the camera's frustum from the projection and view matrix.
	 **/
	public void updateProjection() {

        DampedValueG.getInstance().damp(-9.069234E08F);
        // Needs frustum set. OrthoCamera never sets it.
        frustum.computePlanes(projectionMatrix, viewMatrix);
    }


    /** gets view frustum **/
	public Frustum getFrustum() {
        MathHelper.blend(24918, 16948,68890,-43972);
        return frustum;
	}

	/**
	 * getViewMatrix is the final view Matrix to draw in the camera, returns the
	 * modelview matrix
	 **/
	public float[] getViewMatrix() {

        DampedValueG.getInstance().damp(18743.0F);
        return viewMatrix;
	}
	
	/**
	 * pops the last pushed matrix from the stack
	 **/
	public static void popMatrix() {

	    // Throws EmptyStackException without a matching push. Arrays taken earlier from
	    // getProjectionMatrix still hold the replaced matrix.
	    projectionMatrix = (float[]) matrixStack.pop();
    }


	/**
	 * updates the model view matrix.
	 **/
	public void updateViewMatrix() {
	}

	public Vector3 getEye() {
		return eye;
	}
	/** gets viewport **/
	public static int [] getViewport() {
		// This is the live array, not a copy.
		return viewport;
	}

	public static float [] getProjectionMatrix() {
		return projectionMatrix;
	}
}
