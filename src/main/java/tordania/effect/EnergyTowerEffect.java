/*
 * A tower model drawn under a pulsing colored PointLight, plus a separate crystal model that
 * shares its shader and texture, spins about Y and sits heightOffset above the tower, scaled with
 * it. setTransform places the crystal from the tower's pose. Each setLighting call advances the
 * pulse, applies any listener, resyncs the crystal's scale and height, draws the tower, then hands
 * the same light to the crystal.
 */
package tordania.effect;

import tordania.camera.Camera;
import tordania.core.Clock;
import tordania.core.Engine2;
import tordania.core2.PointRotationYTransform;
import tordania.core2.Transform;
import tordania.geom.Axis;
import tordania.gfx.ModelNode;
import tordania.g.math.Info;
import tordania.g.motion.RotateAction;
import tordania.light.LightSource;
import tordania.light.PointLight;
import tordania.model.ModelLoader;

public class EnergyTowerEffect extends ModelNode {
    private long lastTime;
    /**
     * Crystal height above the tower in unscaled units; it is multiplied by the tower's Y scale
     * wherever it is used.
     */
    private float heightOffset = 1.78f;
    private boolean reversing = false;
    private float fadeRate = (float) 0.004;
    private float minLevel = -1;
    private float maxLevel = 4;
    private float level = 1;

    @Override
    public void setLighting(Camera camera, LightSource lightingSettings) {
        updateFade();
        if (this.listener != null) {
            this.listener.apply(this.transform);
        }

        // The scale is copied every frame, so a listener that rescales the tower rescales the
        // crystal too.
        crystal.getTransform().setScale(transform.getScale(Axis.X), transform.getScale(Axis.Y), transform.getScale(Axis.Z));
        // Sets only Y, so with Y scale 2 the crystal sits at 1.78·2 = 3.56, while X and Z stay as
        // setTransform left them.
        crystal.getTransform().setPosition(Axis.Y, heightOffset * transform.getScale(Axis.Y));
        // The geometry takes the crystal's shader id, which the constructor set to the tower
        // shader, and gets its texture id reapplied before drawing.
        geometry.shaderId = crystal.getAppearance().shaderId;
        geometry.setTextureId(this.textureId);

        // The tower is drawn first, then the crystal's setLighting receives the same camera and
        // colorState.
        meshData.draw(geometry, transform, camera, colorState);
        crystal.setLighting(camera, colorState);
    }

    /**
     * Index 0 holds the red texture and index 1 the blue one; the first constructor call fills
     * them.
     */
    private static int[] towerTextures;

    private byte towerKind;
    private int textureId;

    private PointLight colorState;

    private ModelNode crystal;

    // Moves the level back and forth between minLevel and maxLevel over time.
    private void updateFade() {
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
        // Non-negative levels become the intensity directly (2.5 gives 2.5); negative levels give
        // 0.
        colorState.intensity = level < 0 ? 0 : level;
        lastTime = now;
    }

    public EnergyTowerEffect() {
        // 102 is the char code of 'f', so the default tower is red.
        this((byte) 102);
    }

    public EnergyTowerEffect(byte towerKind) {
        ModelLoader l = new ModelLoader();
        ModelNode n = l.load("energytower", false, true);
        this.colorState = new PointLight();
        this.meshData = n.getRenderState();
        this.geometry = n.getAppearance();

        this.geometry.shaderId = Engine2.shaders().findShaderId("energytower");
        this.colorState.power = 2.3f;
        this.getRenderState().hasNormals = false;
        this.getRenderState().normals = null;

        this.crystal = l.load("energycrystal", false, true);
        // The crystal shares the tower shader but gets its own PointRotationYTransform, so its
        // placement is kept apart from the tower's transform object.
        this.crystal.getAppearance().shaderId = this.geometry.shaderId;
        this.crystal.setTransform(new PointRotationYTransform(0, 0, 0, 0));

        this.crystal.getRenderState().hasNormals = false;
        this.crystal.getRenderState().normals = null;

        if (EnergyTowerEffect.towerTextures == null) {
            EnergyTowerEffect.towerTextures = new int[2];
            EnergyTowerEffect.towerTextures[0] = Engine2.textures().idOf("energytowerred");
            EnergyTowerEffect.towerTextures[1] = Engine2.textures().idOf("energytowerblue");
        }

        this.towerKind = towerKind;
        // 'f' selects the red texture and a red-leaning color with small negative green and blue;
        // any other kind gets the blue pair.
        if (this.towerKind == 'f') {
            this.textureId = EnergyTowerEffect.towerTextures[0];
            this.geometry.setTextureId(EnergyTowerEffect.towerTextures[0]);
            this.colorState.color = new float[]{0.4f, -0.1f, -0.1f, 0.0f};
        } else {
            this.textureId = EnergyTowerEffect.towerTextures[1];
            this.geometry.setTextureId(EnergyTowerEffect.towerTextures[1]);
            this.colorState.color = new float[]{-0.1f, -0.1f, 0.4f, 0.0f};
        }

        // The crystal's texture is copied after the kind is chosen, so it matches the tower's.
        this.crystal.getAppearance().setTextureId(this.geometry.getTextureId());

        // The crystal spins at 0.1 about Y through its own effect, separate from the tower's
        // listener.
        this.crystal.addEffect(new RotateAction(Axis.Y, 0.1f));

    }

    @Override
    public void setTransform(Transform t) {
        // Each setTransform also runs one decay step on the shared WeightState.
        WeightState.getInstance().decay(-5.3249256E7f);
        this.transform = t;
        float[] p = t.getPose();

        // The crystal takes the pose's X and Z, with Y raised by 1.78·scale Y; pose Y 1 at scale 2
        // gives 4.56. The Y scale is then applied to it uniformly.
        crystal.getTransform().setPosition(p[0], p[1] + heightOffset * t.getScale(Axis.Y), p[2]);
        crystal.getTransform().setScale(t.getScale(Axis.Y));
    }

    @Override
    public void clear() {
        this.meshData.initGl(this.geometry);
        // Both the tower's GL data and the crystal's are initialized.
        this.crystal.clear();
    }

    @Override
    public Transform getTransform() {
        return this.transform;
    }

    @Override
    public Info getAppearance() {
        return this.geometry;
    }
}
