package tordania.light;

import android.opengl.Matrix;

import tordania.camera.Camera;

/** A light at a world position. */
public class Light implements LightSource {

    public float[] position = new float[] {0, 10, 0, 1};
    private final float[] eyePosition = new float[] {0, 10, 0, 1};

    @Override
    public float[] getPosition() {
        return eyePosition;
    }

    @Override
    public void update(Camera camera) {
        Matrix.multiplyMV(eyePosition, 0, camera.getViewMatrix(), 0, position, 0);
    }
}
