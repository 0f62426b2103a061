package host;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Host stand-in for Android's GL thread, which Robolectric's GLSurfaceView lacks (it never calls its renderer). Here
 * the renderer is called on the host's thread at each {@link #frame()}: the first time onSurfaceCreated and
 * onSurfaceChanged with the view's size, then onDrawFrame; while the view is paused, nothing, and in the
 * "when dirty" mode only after requestRender. Registered in robolectric.properties.
 */
@Implements(GLSurfaceView.class)
public class GLSurfaceViewShadow extends ShadowSurfaceView {

	@RealObject
	private GLSurfaceView view;
	private GLSurfaceView.Renderer renderer;
	private boolean created, paused, requested;
	private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
	}

	@Implementation
	protected void setEGLContextClientVersion(int version) {
	}

	@Implementation
	protected void setRenderMode(int renderMode) {
		this.renderMode = renderMode;
	}

	@Implementation
	protected int getRenderMode() {
		return renderMode;
	}

	@Implementation
	protected void requestRender() {
		requested = true;
	}

	@Implementation
	protected void onPause() {
		paused = true;
	}

	@Implementation
	protected void onResume() {
		paused = false;
	}

	/** @return true when a frame was drawn */
	public boolean frame() {
		if (paused || renderer == null) {
			return false;
		}
		if (!created) {
			created = true;
			renderer.onSurfaceCreated(null, null);
			renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
		} else if (renderMode == GLSurfaceView.RENDERMODE_WHEN_DIRTY && !requested) {
			return false;
		}
		requested = false;
		renderer.onDrawFrame(null);
		return true;
	}
}
