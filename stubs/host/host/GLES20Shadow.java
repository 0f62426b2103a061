package host;

import android.opengl.GLES20;

import java.nio.Buffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Host stand-in for the GL renderer (OpenGL ES 2 is not rebuilt): Robolectric's GLES20, whose calls draw nothing,
 * and which also hands out buffer ids, as a driver does, and counts the triangles it is asked to draw. Registered for
 * every test and the runner in robolectric.properties.
 */
@Implements(GLES20.class)
public class GLES20Shadow extends ShadowGLES20 {

	/** The triangles drawn since the process started. */
	public static int triangles;
	private static int lastBuffer;

	@Implementation
	protected static void glGenBuffers(int n, int[] buffers, int offset) {
		for (int i = 0; i < n; i++) {
			buffers[offset + i] = ++lastBuffer;
		}
	}

	@Implementation
	protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
		if (mode == GLES20.GL_TRIANGLES) {
			triangles += count / 3;
		}
	}

	@Implementation
	protected static void glDrawElements(int mode, int count, int type, int offset) {
		if (mode == GLES20.GL_TRIANGLES) {
			triangles += count / 3;
		}
	}
}
