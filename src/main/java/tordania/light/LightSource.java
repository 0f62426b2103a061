package tordania.light;

import tordania.camera.Camera;

/** A light a model is drawn with. */
public interface LightSource {

    /** The light's position in eye space, as of the last update(camera). */
    float[] getPosition();

    /** Moves the light into the camera's eye space; called once a frame. */
    void update(Camera camera);
}
