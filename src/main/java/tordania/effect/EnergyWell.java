/*
 * Builds and draws a glowing well: a textured body plus one vortex mesh drawn twice, through a
 * narrow upper transform and a wide lower transform that spin at different rates. The constructor
 * picks one of three textures and light colours from the type byte, and one PointLight is reused
 * for all three draws. Each setLighting call runs the inherited listener on the body and both
 * vortex transforms, steps the light pulse from the clock, then draws the body and both vortex
 * layers. setTransform keeps the two vortex transforms in line with the body's pose and scale.
 */
package tordania.effect;

import tordania.light.LightSource;
import tordania.light.PointLight;
import tordania.camera.Camera;
import tordania.core.Clock;
import tordania.core.Engine2;
import tordania.core2.PointRotationYTransform;
import tordania.core2.Transform;
import tordania.geom.Axis;
import tordania.g.motion.RotateAction;
import tordania.gfx.ModelNode;
import tordania.model.ModelLoader;

public class EnergyWell extends ModelNode {
	private ModelNode vortex;
	private PointRotationYTransform upperWell;
	private PointRotationYTransform lowerWell;
	private RotateAction upperLight;
	private RotateAction lowerLight;
	/**
	 * Height added to the body's Y before the vortex transforms are scaled by the Y scale.
	 */
	private float yOffset = 0.58F;
	private long lastTime;
	private boolean rising = false;
	/**
	 * The pulse moves 0.004 per unit of Clock.now() between -1 and 4, so one rise or fall takes
	 * 1250 units.
	 */
	private float pulseRate = 0.004F;
	private float minPulse = -1;
	private float maxPulse = 4;
	private float pulse = 1;
	private PointLight material2;
	private byte type;
	/**
	 * Shared by all instances and filled on first construction: index 0 neutral, 1 red, 2 blue.
	 */
	private static int[] textures;
	
	public EnergyWell() {
		this((byte)('i'));
	}
	
	public EnergyWell(byte well) {
		ModelLoader loader = new ModelLoader();
		ModelNode model = loader.load("energywell", false, true);
		material2 = new PointLight();
		this.meshData = model.getRenderState();
		this.geometry = model.getAppearance();
		this.geometry.shaderId = Engine2.shaders().findShaderId("energywell");
		// The body and vortex are drawn without normals.
		this.getRenderState().hasNormals = false;
		this.getRenderState().normals = null;
		vortex = loader.load("energyvortex", false, true);
		vortex.getAppearance().shaderId = this.geometry.shaderId;
		// Culling is off so the vortex mesh can be seen from inside as well as outside.
		vortex.getRenderState().cullingDisabled = true;
		vortex.getRenderState().hasNormals = false;
		vortex.getRenderState().normals = null;
		upperWell = new PointRotationYTransform(0, yOffset, 0, 0);
		upperWell.setScale(0.8F, 1, 0.8F);
		lowerWell = new PointRotationYTransform(0, yOffset, 0, 0);
		lowerWell.setScale(1.3F, 1, 1.3F);
		// The upper layer turns at 0.55 and the lower at 0.4, so the two layers drift against each
		// other.
		upperLight = new RotateAction(Axis.Y, 0.55F);
		lowerLight = new RotateAction(Axis.Y, 0.4F);
		
		if (textures == null) {
			textures = new int[3];
			textures[0] = Engine2.textures().registerPath("energywellneutral");
			textures[1] = Engine2.textures().registerPath("energywellred");
			textures[2] = Engine2.textures().registerPath("energywellblue");
		}
		
		this.type = well;
		// 'i' selects neutral and 'k' selects red; any other byte falls through to blue.
		if (type == 'i') {
			this.geometry.setTextureId(textures[0]);
			material2.color = new float[] {0.2F, 0.2F, 0.2F, 0};
		} else if (type == 'k') {
			this.geometry.setTextureId(textures[1]);
			material2.color = new float[] {0.35F, 0.1F, 0.1F, 0};
		} else {
			this.geometry.setTextureId(textures[2]);
			material2.color = new float[] {0.1F, 0.1F, 0.4F, 0};
		}
		vortex.getAppearance().setTextureId(this.geometry.getTextureId());
	}
	
	/** Moves the light intensity back and forth between minPulse and maxPulse. */
	private void updatePulse() {
		long now = Clock.now();
		if (rising) {
			pulse += (float) (now - lastTime) * pulseRate;
			if (pulse >= maxPulse) {
				pulse = maxPulse;
				rising = false;
			}
		} else {
			pulse -= (float) (now - lastTime) * pulseRate;
			if (pulse <= minPulse) {
				pulse = minPulse;
				rising = true;
			}
		}
		// Intensity stays at 0 while pulse is between -1 and 0, so the light is dark for about 250
		// clock units at the bottom of each swing.
		if (pulse < 0) {
			material2.intensity = 0;
		} else {
			material2.intensity = pulse;
		}
		// lastTime starts at 0, so the step in the first call covers the whole of Clock.now().
		lastTime = now;
	}
	
	@Override
	public void setLighting(Camera camera, LightSource light) {
		TempoState.getInstance().decay(-1.3979424E9F);
		TempoState.getInstance().decay(1.3980329E9F);
		// The listener moves the body, and the vortex Y is then worked out again from the body's
		// new Y. It is dropped once it reports it is no longer alive.
		if (listener != null) {
			listener.apply(transform);
			listener.apply(upperWell);
			upperWell.setPosition(Axis.Y, (transform.getPosition(Axis.Y) + yOffset) * upperWell.getScale(Axis.Y));
			listener.apply(lowerWell);
			lowerWell.setPosition(Axis.Y, (transform.getPosition(Axis.Y) + yOffset) * lowerWell.getScale(Axis.Y));
			if(!listener.isAlive()) {
				listener = null;
			}
		}
		updatePulse();
		meshData.draw(geometry, transform, camera, material2);
		// Each vortex transform is turned before its draw, so every call to setLighting advances
		// the spin.
		upperLight.apply(upperWell);
		vortex.getRenderState().draw(vortex.getAppearance(), upperWell, camera, material2);
		lowerLight.apply(lowerWell);
		vortex.getRenderState().draw(vortex.getAppearance(), lowerWell, camera, material2);
	}

	
	@Override
	public void setTransform(Transform t) {
		transform = t;
		float[] pos = t.getPose();
		float scaleY = t.getScale(Axis.Y);
		// For example, pose Y 2 with Y scale 1.5 puts both vortex layers at (2 + 0.58) × 1.5 =
		// 3.87. X and Z scales are the body's times 0.8 and 1.3.
		upperWell.setPosition(pos[0], (pos[1] + yOffset) * scaleY, pos[2]);
		upperWell.setScale(t.getScale(Axis.X) * 0.8F, scaleY, t.getScale(Axis.Z) * 0.8F);
		lowerWell.setPosition(pos[0], (pos[1] + yOffset) * scaleY, pos[2]);
		lowerWell.setScale(t.getScale(Axis.X) * 1.3F, scaleY, t.getScale(Axis.Z) * 1.3F);
	}
	
	
	@Override
	public void clear() {
		meshData.initGl(geometry);
		vortex.clear();
	}

	
	@Override
	public Transform getTransform() {
		TempoState.getInstance().decay(75017.0F);
		TempoState.getInstance().decay(1.3980329E9F);
		return transform;
	}
	

	

}
