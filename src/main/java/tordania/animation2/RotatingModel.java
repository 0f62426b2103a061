/*
 * Draws a mesh-backed model whose pose is driven by a call counter. Each setLighting call checks
 * the camera, passes the transform to the listener and clears per-frame state (at most once per
 * frame). It then steps the phase, binds the geometry and mesh, poses the model and draws it.
 */
package tordania.animation2;

import tordania.camera.Camera;
import tordania.core.Engine;
import tordania.core.Engine2;
import tordania.gfx.ModelNode;
import tordania.g.math.VertexBuffer;
import tordania.light.LightSource;
import tordania.shader.PoseAnimator;

public class RotatingModel extends ModelNode {

    protected VertexBuffer mesh;
    protected float phase;
    protected float position[];
    protected float orientation[];
    protected float speed;
    protected int lastFrame;
    private PoseAnimator transform2;

    @Override
    public void setLighting(Camera cam, LightSource lights) {

        if (!setCamera(cam)) {
            return;
        }

        if (listener != null) {
            listener.update(transform);
        }
        clear();
        // advance one step per call, wrapping once the previous value reached 80
        if (phase++ >= 80) {
            phase = 0;
        }
        Engine2.getInstance().bind(geometry.handle);
        mesh.bind();
        // Phase here runs 1, 2 … 80 and then 0, so the first argument ranges from 0 to 16 in steps
        // of 0.2.
        transform2.animate(phase * .2f, speed, position, orientation);
        meshData.draw(geometry, transform, cam, lights);
    }

    @Override
    public void clear() {

        // setLighting calls clear on every draw, and lastFrame lets super.clear and mesh.refresh
        // run at most once per engine frame. lastFrame starts at 0, so a first call during frame 0
        // does nothing.
        if (lastFrame == Engine.getFrame()) {
            return;
        }

        super.clear();
        mesh.refresh();
        lastFrame = Engine.getFrame();
    }
}
