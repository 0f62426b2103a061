/*
 * A three-part animated splash: one model's geometry is drawn at three EulerTransforms with
 * different scales and spins, tinted by a PointLight whose intensity pulses. Each setLighting call
 * first advances the pulse. It then either follows an entry listener, re-placing and resetting
 * every part, or, once that listener is gone, sizes part 0 from the pulse level and spins all
 * three. Finally it draws part 0 with one texture and parts 1 and 2 with another.
 */
package tordania.effect;

import tordania.camera.Camera;
import tordania.core.Clock;
import tordania.core.Engine2;
import tordania.core2.EulerTransform;
import tordania.core2.PointRotationYTransform;
import tordania.core2.Transform;
import tordania.geom.Axis;
import tordania.gfx.ModelNode;
import tordania.g.motion.RotateAction;
import tordania.light.LightSource;
import tordania.light.PointLight;
import tordania.model.ModelLoader;

public class EnergySplashEffect extends ModelNode {
    private long lastTime;
    /**
     * Indexes 0 and 1 hold the blue pair and 2 and 3 the red pair; the first constructor call
     * fills them and every instance shares them.
     */
    private static int[] textureIds;
    private boolean reversing = false;
    private float fadeRate = (float) 0.004;
    private float minLevel = -1;
    private float maxLevel = 4;
    private float level = 1;
    /**
     * Added to the Y position before it is multiplied by the Y scale, both here and in
     * setTransform.
     */
    private float offsetBase = 1;
    private float spread = (float) 0.3;

	private float step = 0.05f;
    private float baseOffset = (float) 0.3;

    /**
     * Each frame runs either the listener branch or the spin branch, never both, then always makes
     * three draws.
     */
    @Override
    public void setLighting(Camera camera, LightSource lightingSettings) {
        updateFade();
        if (listener != null) {
            listener.apply(this.transform);
            for (int i = 0; i < particleCount; i++) {
                // Y becomes (transform Y + 1)·scale Y; for example, Y 2 at scale 0.5 gives 1.5.
                // Each part's Y scale is the transform's Y scale times that part's own factor.
                particles[i].setPosition(Axis.Y, (transform.getPosition(Axis.Y) + offsetBase) * transform.getScale(Axis.Y));
                particles[i].setScale(Axis.Y, transform.getScale(Axis.Y) * particleOffsets[i]);
                // The rotate actions are reset on every frame the listener runs and are applied
                // only after it has been dropped.
                particleSprites[i].reset();
            }
            // Once the listener is set to null, later frames take the else branch.
            if (!listener.isAlive()) {
                listener = null;
            }
        } else if (particles[0].getScale(Axis.Y) > 0.2f) {
            // Uniform scale is level/12 + 0.7: level 4 gives about 1.03 and level −1 about 0.62.
            // Both stay above the 0.2 test, so once entered, this branch keeps running.
            particles[0].setScale((level / 12) + 0.4f + baseOffset);
            particleSprites[0].apply(particles[0]);
            particleSprites[1].apply(particles[1]);
            particleSprites[2].apply(particles[2]);
        }

        // colorKind 'h' (the default, 104) picks the red textures; any other value picks the blue
        // ones.
        if (this.colorKind == 'h') {
            geometry.setTextureId(textureIds[2]);
        } else {
            geometry.setTextureId(textureIds[0]);
        }
        meshData.draw(geometry, particles[0], camera, colorState);

        // This overrides the fade intensity for the last two draws: level 3 gives 2 here against
        // 1.95 for part 0, and any negative level gives 1 instead of 0.
        colorState.intensity = level >= 0 ? (level + 3) / 3 : 1;
        if (this.colorKind == 'h') {
            geometry.setTextureId(textureIds[3]);
        } else {
            geometry.setTextureId(textureIds[1]);
        }
        meshData.draw(geometry, particles[1], camera, colorState);
        meshData.draw(geometry, particles[2], camera, colorState);
    }

    private byte colorKind;

    private PointLight colorState;

    private int particleCount;

    private EulerTransform[] particles;
    private float[] particleOffsets;

    private RotateAction[] particleSprites;

    public EnergySplashEffect() {
        // 104 is the char code of 'h', so the default splash uses the red color and textures.
        this((byte) 104);
    }

    public EnergySplashEffect(byte colorKind) {
        ModelLoader l = new ModelLoader();
        ModelNode n = l.load("energysplash", false);
        this.meshData = n.getRenderState();
        this.geometry = n.getAppearance();

        this.colorKind = colorKind;

        this.geometry.shaderId = Engine2.shaders().findShaderId("energysplash");

        this.getRenderState().hasNormals = false;
        this.getRenderState().normals = null;
        this.colorState = new PointLight();
        if (colorKind == 'h') {
            this.colorState.color = new float[]{0.6f, 0.1f, 0.1f, 0.0f};
        } else {
            this.colorState.color = new float[]{0.1f, 0.1f, 0.6f, 0.0f};
        }

        // Placeholder transform used until setTransform supplies one.
        this.transform = new PointRotationYTransform(0, 0, 0, 0);

        particleCount = 3;

        if (EnergySplashEffect.textureIds == null) {
            EnergySplashEffect.textureIds = new int[4];
            EnergySplashEffect.textureIds[0] = Engine2.textures().idOf("energysplashblue0");
            EnergySplashEffect.textureIds[1] = Engine2.textures().idOf("energysplashblue1");

            EnergySplashEffect.textureIds[2] = Engine2.textures().idOf("energysplashred0");
            EnergySplashEffect.textureIds[3] = Engine2.textures().idOf("energysplashred1");
        }

        // Field initializers have already run, so baseOffset is 0.3 and the factors come out as
        // 0.7, 1.2 and 1.3.
        particleOffsets = new float[particleCount];
        particleOffsets[0] = baseOffset + 0.4f;
        particleOffsets[1] = baseOffset + 0.9f;
        particleOffsets[2] = baseOffset + 1.0f;

        particles = new EulerTransform[particleCount];

        particles[0] = new EulerTransform();
        particles[0].setScale(particleOffsets[0]);

        particles[1] = new EulerTransform();
        particles[1].setScale(particleOffsets[1]);

        particles[2] = new EulerTransform();
        particles[2].setScale(particleOffsets[2]);

        particleSprites = new RotateAction[particleCount];

        // Spin rates are −0.3 about Y, 0.3 − 0.15 = 0.15 about Z, and 0.3 − 0.25 = 0.05 about Y.
        particleSprites[0] = new RotateAction(Axis.Y, -spread);
        particleSprites[1] = new RotateAction(Axis.Z, spread - step * 3);
        particleSprites[2] = new RotateAction(Axis.Y, spread - step * 5);

        // Fade timing starts here, so the first updateFade measures the time elapsed since
        // construction.
        this.lastTime = Clock.now();
    }

    // Moves the level back and forth between minLevel and maxLevel over time.
    private void updateFade() {
        // Level moves by the elapsed Clock.now units times 0.004, so 100 units shift it by 0.4.
        // Falling from its starting value of 1, it reaches −1 after 500 units, and a full sweep
        // from −1 to 4 takes 1,250.
        long now = Clock.now();
        if (reversing) {
            level += (now - lastTime) * fadeRate;
            if (level >= maxLevel) {
                level = maxLevel;
                reversing = false;
            }
        } else {
            level -= (now - lastTime) * fadeRate;
            if (level <= minLevel) {
                level = minLevel;
                reversing = true;
            }
        }
        // Levels at or above 0 give 0.65·level (4 gives 2.6); negative levels give zero intensity
        // for the first draw.
        colorState.intensity = level < 0 ? 0 : level * 0.65f;
        lastTime = now;
    }

    @Override
    public void setTransform(Transform t) {
        // Parts keep the pose's X and Z, but their Y is raised by offsetBase and then scaled;
        // tilts about X and Z are cleared.
        this.transform = t;
        float[] p = t.getPose();

        float s = t.getScale(Axis.Y);
        for (int i = 0; i < particleCount; i++) {
            particles[i].setPosition(p[0], (p[1] + offsetBase) * s, p[2]);
            particles[i].setRotation(Axis.X, 0);
            particles[i].setRotation(Axis.Z, 0);
        }
    }

    @Override
    public void clear() {
        // Passes the geometry to the render state's initGl.
        this.meshData.initGl(this.geometry);
    }

}
