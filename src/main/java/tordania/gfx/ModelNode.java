package tordania.gfx;

import tordania.camera.Camera;
import tordania.collision.Collider;
import tordania.core2.PointRotationYTransform;
import tordania.core2.Transform;
import tordania.g.math.Info;
import tordania.g.math.MeshBuffers;
import tordania.g.math.Scene;
import tordania.g.motion.Action;
import tordania.light.LightSource;

/**
 * A visible model: its mesh, how it is drawn, where it stands, and the motion
 * applied to it each frame.
 */
public class ModelNode implements Scene {

	protected MeshBuffers meshData;
	protected Info geometry;
	protected Transform transform = new PointRotationYTransform(0, 0, 0, 0);
	protected Action listener;
	private Collider bounds;

	public ModelNode() {
		meshData = new MeshBuffers();
		geometry = new Info();
	}

	/** A model drawing the mesh of another one, with the same appearance. */
	public ModelNode(Scene template) {
		meshData = template.getRenderState();
		geometry = template.getAppearance();
	}

	/** Rebuilds the model's GL objects in a new context. */
	@Override
	public void clear() {
		meshData.initGl(geometry);
	}

	@Override
	public void setCamera(Collider bounds) {
		this.bounds = bounds;
	}

	@Override
	public Collider getRoot() {
		return bounds;
	}

	@Override
	public void addEffect(Action action) {
		listener = action;
	}

	public Action getRenderListener() {
		return listener;
	}

	@Override
	public void setTransform(Transform transform) {
		this.transform = transform;
	}

	@Override
	public Transform getTransform() {
		return transform;
	}

	/** Draws the model, after moving it by its motion. */
	@Override
	public void setLighting(Camera camera, LightSource light) {
		if (listener != null) {
			listener.apply(transform);
		}
		meshData.draw(geometry, transform, camera, light);
	}

	@Override
	public MeshBuffers getRenderState() {
		return meshData;
	}

	@Override
	public Info getAppearance() {
		return geometry;
	}
}
