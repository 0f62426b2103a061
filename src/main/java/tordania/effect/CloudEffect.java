/*
 * A flat, textured cloud quad drawn with normals, depth testing and face culling all off, and slid
 * along X by a LinearMove listener. Each setLighting call first steps several shared state
 * counters, then, if the geometry is valid, lets the listener move the transform and draws.
 */
package tordania.effect;

import tordania.camera.Camera;
import tordania.core.Engine2;
import tordania.geom.Axis;
import tordania.gfx.ModelNode;
import tordania.g.motion.LinearMove;
import tordania.shapes.Quad;
import tordania.light.LightSource;
import tordania.core.BitmapTexture;

public class CloudEffect extends ModelNode {

    public CloudEffect() {
        super(new Quad(160.0f, 160.0f, 8.0f, 8.0f, false, true));

        this.meshData.hasNormals = false;
        this.meshData.depthTest = false;
        this.meshData.cullingDisabled = true;

        this.geometry.setTexture(new BitmapTexture("cloud", false));
        // Mipmapping is enabled on the texture registry entry for the id that setTexture just
        // assigned, so this line must follow it.
        Engine2.textures().get(this.geometry.getTextureId()).setMipmapped(true);

        this.listener = new LinearMove(Axis.X, -20, +20, 0.25f);

    }

    @Override
    public void setLighting(Camera camera, LightSource lightingSettings) {
        // These shared-state steps run on every call, before the validity check and regardless of
        // its outcome.
        OffsetState.getInstance().decay(3.636512E8f);
        LevelState.getInstance().decay(9.0509306E8f);
        LevelState.getInstance().decay(-7_190);
        Countdown.shrinkCounter();
        Velocity.getInstance().update(-1.9259231E9f);
        Velocity.getInstance().update(-1.9259231E9f);
        Velocity.getInstance().update(-1.9259231E9f);
        // The listener moves the transform only on frames that are drawn, so an invalid geometry
        // also pauses the motion.
        if (this.geometry.isValid()) {
            this.listener.apply(this.transform);
            this.meshData.draw(this.geometry, this.transform, camera, lightingSettings);
        }

    }
}
