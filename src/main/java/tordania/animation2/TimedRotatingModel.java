/*
 * Variant of the rotating model whose phase follows elapsed clock time instead of a call count. It
 * applies a scale through a timed animator and, when looping is set, disables its geometry after a
 * single draw.
 */
package tordania.animation2;

import tordania.camera.Camera;
import tordania.core.Clock;
import tordania.core.Engine2;
import tordania.light.LightSource;
import tordania.shader.TimedPoseAnimator;

public class TimedRotatingModel extends RotatingModel {

    private float scaleFactor;
    private TimedPoseAnimator animator;
    private boolean looping;
    private long lastTime;

    @Override
    public void setLighting(Camera cam, LightSource lights) {

        if (!geometry.isEnabled()) {
            return;
        }

        if (!setCamera(cam)) {
            return;
        }


        if (listener != null) {
            listener.update(transform);
        }

        clear();

        long curTime = Clock.now();

        // Phase grows by 0.01 per clock unit since the previous draw and is not wrapped here; for
        // example, 250 units add 2.5. lastTime starts at 0.
        phase += (curTime - lastTime) * 0.01f;
        lastTime = curTime;

        Engine2.getInstance().bind(geometry.handle);

        mesh.bind();

        animator.animate(phase, speed, position, orientation);

        animator.setScale(scaleFactor);


        meshData.draw(geometry, transform, cam, lights);

        // Disabling the geometry makes the isEnabled check at the top return early on later calls
        // until something enables it again.
        if (looping) {
            geometry.setEnabled(false);
        }

    }
}
