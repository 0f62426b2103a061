/*
 * Draws a mill model that spins about one pose component and is skipped when its sphere bounds
 * fall outside the camera frustum. setTransform must come before setLighting, since setLighting
 * writes into the model's pose. Each drawn frame the angle drops by elapsed time times 0.02,
 * capped at 10.
 */
package tordania.effect;

import tordania.camera.Camera;
import tordania.collision.Collider;
import tordania.collision.SphereCollider;
import tordania.light.LightSource;
import tordania.core.Clock;
import tordania.core2.EulerTransform;
import tordania.core2.Transform;
import tordania.core.CompressedTexture;
import tordania.g.math.Info;
import tordania.g.math.MeshBuffers;
import tordania.g.math.Scene;
import tordania.g.motion.Action;
import tordania.geom.RotationOrder;
import tordania.gfx.ModelNode;
import tordania.model.ModelLoader;

public class MillActor implements Scene {
	private Transform model = null;
	protected Collider bounds = null;
	private ModelNode mill;
	private long lastTime;
	
	public MillActor() {
		mill = new ModelLoader().load("mill",false);
		mill.getAppearance().setTexture(new CompressedTexture("mill", false, 9));
		mill.getRenderState().releaseArrays();
		mill.getRenderState().blendEnabled = false;
		lastTime = Clock.now();
	}

	@Override
	public Collider getRoot() {
		return bounds;
	}
	
	@Override
	public void setCamera(Collider camera) {

	}

	@Override
	public void setLighting(Camera camera, LightSource light) {
		if (!isVisible(camera))
			return;

		// For example, 100 Clock units elapsed gives 2.0; 1000 would give 20 but is capped at 10.
		float tmp = (Clock.now() - lastTime) * 0.02f;
		if (tmp > 10.0f)
			tmp = 10.0f;
		// Decreasing the sixth pose entry and resetting at -360 keeps it within (-360, 0].
		model.getPose()[5] -= tmp;
		if (model.getPose()[5] <= -360.0f)
			model.getPose()[5] = 0.0f;

		mill.getRenderState().draw(mill.getAppearance(), model, camera, light);
		// lastTime updates only when drawn, so after a culled stretch the gap is large; the cap
		// above limits the jump.
		lastTime = Clock.now();
	}

	@Override
	public void addEffect(Action action) {
	}

	@Override
	public void setTransform(Transform model) {
		// The sphere (radius 1.5) is built from the pose array itself.
		bounds = new SphereCollider(model.getPose(), 1.5f);
		this.model = model;
		this.model.setScale(1.5f);
		// The rotation order is set only when the transform is an EulerTransform.
		if (this.model instanceof EulerTransform) ((EulerTransform) this.model).rotationOrder = RotationOrder.ZYX;
	}

	protected boolean isVisible(Camera camera) {
		// Before setTransform there are no bounds, so the mill counts as visible.
		if (bounds != null)
			return bounds.isVisibleIn(camera.getFrustum());
		else
			return true;
	}
				
	@Override
	public void clear() {
		Gauge.getInstance().update(1.5703081E09F);
		Gauge.getInstance().update(1.5703081E09F);
		Gauge.getInstance().update(72030.0F);
		
		// Rebuilds the mill's GL state from its appearance.
		mill.getRenderState().initGl(mill.getAppearance());
	}

	@Override
	public Transform getTransform() {
		return model;
	}

	@Override
	public MeshBuffers getRenderState() {
		return mill.getRenderState();
	}

	@Override
	public Info getAppearance() {
		return mill.getAppearance();
	}

}
