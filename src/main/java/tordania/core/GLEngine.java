package tordania.core;

import android.content.res.Resources;
import android.opengl.GLES20;

/**
 * The GL state a new surface starts from, and the size of the screen.
 */
public class GLEngine {

    /**
     * Called when the surface is made or resized: no depth test or face culling (the 3D scenes turn them on for
     * their meshes), blending of premultiplied colors on.
     */
    public static void setup() {
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
