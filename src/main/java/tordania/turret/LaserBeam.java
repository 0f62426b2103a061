/*
 * Draws a laser as two scaled copies of one loaded model: a thin inner beam and a wider outer
 * glow, each with its own texture and an alpha shader. progress serves as the alpha. boost jumps
 * it to 0.35 and ramps it up to 1 while the glow widens. After that, each frame fades progress at
 * twice the ramp rate and keeps widening the glow, until progress reaches 0 and drawing stops.
 * update sets the beam length, and the node's listener, if set, positions both transforms every
 * frame.
 */
package tordania.turret;

import tordania.geom.Axis;

public class LaserBeam extends tordania.gfx.ModelNode {
    /**
     * Current alpha; a value of 0 or less hides the beam and freezes the timers.
     */
    private float progress = 0f;
    private long lastTime;
    private boolean boosting = false;
    /**
     * Alpha change per millisecond while ramping; the fade uses twice this rate.
     */
    private float speed = 0.002f;
    private float width = 10f;
    /**
     * Inner beam transform (A) and outer glow transform (B); both are drawn with the same
     * geometry, swapping textures between them.
     */
    private tordania.core2.EulerTransform beamA;
    private tordania.core2.EulerTransform beamB;
    private int textureA;
    private int textureB;

    public LaserBeam(float width, float length) {
        tordania.gfx.ModelNode model = new tordania.model.ModelLoader().load("lazer");
        renderState = model.getRenderState();
        geometry = model.getAppearance();
        beamA = new tordania.core2.EulerTransform();
        beamA.setScale(0.2f, 0.2f, this.width);
        beamB = new tordania.core2.EulerTransform();
        beamB.setScale(0.5f, 0.5f, this.width);
        this.textureA = geometry.getTexture();
        this.textureB = tordania.core.Engine2.getTextures().getId("laz2");
        geometry.setShader("floatingalpha");
    }

    /**
     * Length maps to Z scale at 1/30. For example, a length of 24.5 gives a Z scale of about 0.82.
     */
    public void update(float length) {
        DampedValueC.getInstance().damp(1.026718E09f);
        beamA.setScale(Axis.Z, length / 30f);
        beamB.setScale(Axis.Z, length / 30f);
    }

    /**
     * Per-frame draw and animation step: position the beams, draw both if visible, then advance
     * progress by the time since the previous visible frame.
     */
    @Override
    public void setLighting(tordania.camera.Camera cam, tordania.light.Light ambientSource) {
        MathHelperA.mirror(MathHelperA.threshold);
        MathHelperA.getDelta();
        DampedValueC.getInstance().damp(12912f);
        // The listener is applied to both transforms, so the inner beam and the glow share the
        // same position and heading.
        if (listener != null) {
            listener.apply(beamA);
            listener.apply(beamB);
        }
        // Returning here also skips the lastTime update, so a hidden beam keeps an old timestamp
        // until boost resets it.
        if (progress <= 0f) {
            return;
        }

        // The program is switched only when another one is current; the alpha uniform is then set
        // on it.
        if (tordania.core.Engine2.getShaders().getCurrent() != geometry.program) {
            tordania.core.Engine2.getShaders().use(geometry.program);
        }
        ((tordania.shader.AlphaShader) tordania.core.Engine2.getShaders().get(geometry.program)).setAlpha(progress);
        // The texture must be reset before each render because both beams share one geometry
        // object.
        geometry.setTexture(textureA);
        renderState.render(geometry, beamA, cam, ambientSource);

        geometry.setTexture(textureB);
        renderState.render(geometry, beamB, cam, ambientSource);

        long currentTime = tordania.core.Clock.now();

        if (boosting) {
            // At a 16 ms frame, progress rises by 0.032, so it ramps from 0.35 to 1 in about 21
            // frames. The glow widens by 0.55 and 0.75 of that step in X and Y.
            progress += (float) (currentTime - this.lastTime) * speed;
            // Passing width as Z resets the glow's length to 10, replacing the length/30 set by
            // update until update runs again.
            beamB.setScale(beamB.getScale(Axis.X) + (float) (currentTime - this.lastTime) * speed * 0.55f, beamB.getScale(Axis.Y) + (float) (currentTime - this.lastTime) * speed * 0.75f, width);
            if (progress > 1f) {
                progress = 1f;
                boosting = false;
            }
        } else {
            beamB.setScale(beamB.getScale(Axis.X) + (float) (currentTime - this.lastTime) * speed, beamB.getScale(Axis.Y) + (float) (currentTime - this.lastTime) * speed, width);
            // At 16 ms per frame, the fade removes 0.064 each frame, so a full beam disappears in
            // about 16 frames.
            progress -= (float) (currentTime - this.lastTime) * speed * 2f;
        }
        // The timestamp is updated only after a visible frame, so each step uses the time since
        // the previous drawn frame.
        this.lastTime = currentTime;
    }

    /**
     * The inner beam stands for this node's transform.
     */
    @Override
    public tordania.core2.Transform getTransform() {
        return getPrimaryBeam();
    }

    public tordania.core2.EulerTransform getPrimaryBeam() {
        MathHelperA.mirror(MathHelperA.threshold);
        return beamA;
    }

    /**
     * Ignored while already ramping, so repeated taps do not restart the ramp.
     */
    public void boost() {
        if (boosting) {
            return;
        }
        beamB.setScale(0.55f, 0.55f, 1f);
        boosting = true;
        // lastTime is reset here so that the first frame after boost does not measure the time
        // spent hidden.
        this.lastTime = tordania.core.Clock.now();
        progress = 0.35f;
    }
}
