package tordania.core;

import android.app.Activity;

import resources.ResourceIds;
import tordania.camera.Camera;
import tordania.camera.PerspectiveCamera;
import tordania.e.texture.MaterialManager;

/**
 * Drives the 3D engine from the GL surface: a new context, a new size, the end of
 * each frame, and the loading of the models in the background.
 */
public class RenderCore {

    public RenderCore(Activity activity) {
        Engine2.setActivity(activity);
        ResourceIds.setResources(activity.getResources());
    }

    /** The surface was created: every GL object is rebuilt in the new context. */
    public void init() {
        Engine.newContext();
        MaterialManager.boundId = 0;
        Engine2.shaders().resetCurrentShader();
        Engine2.shaders().reloadAllShaders();
    }

    public void resize(int width, int height) {
        Camera.setViewport(width, height);
        PerspectiveCamera.updatePerspectiveProjection();
    }

    public void step() {
        GLResources.flush();
        Engine.nextFrame();
    }

    /**
     * Loads the models of every scene; textures are decoded at half size on
     * screens smaller than 1024 pixels.
     */
    public void applyEffect(int maxViewDimension) {
        MaterialManager.defaultId = maxViewDimension < 1024 ? 2 : 1;
        while (Engine2.getInstance().loadNext()) {
        }
    }
}
