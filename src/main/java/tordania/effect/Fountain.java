/*
 * Plays a fountain animation by cycling four loaded models that all use the first model's texture.
 * setTransform places the fountain and builds a sphere of radius 1.2 around its pose, and
 * setLighting uses that sphere against the camera frustum to skip hidden frames. It draws only the
 * current model through the shared transform. getRenderState and getAppearance report whichever
 * model is current.
 */
package tordania.effect;

import tordania.camera.Camera;
import tordania.light.LightSource;
import tordania.collision.Collider;
import tordania.collision.SphereCollider;
import tordania.core.Clock;
import tordania.core2.Transform;
import tordania.g.math.Info;
import tordania.g.math.MeshBuffers;
import tordania.g.math.Scene;
import tordania.g.motion.Action;
import tordania.gfx.ModelNode;
import tordania.model.ModelLoader;

/**
 * A fountain scene.
 */
public class Fountain implements Scene {

	private Transform transform = null;
	private int index = 0;
	private int count = 4;
	private long lastTime;
	private long interval = 100;
	private ModelNode[] fountains;
	/**
	 * Stays null until setTransform, and while null the fountain always counts as visible.
	 */
	protected Collider bounds = null;
	
	
	public Fountain() {
		ModelLoader loader = new ModelLoader();
		fountains = new ModelNode[count];
		fountains[0] = loader.load("fountain1");
		fountains[1] = loader.load("fountain2", false);
		fountains[2] = loader.load("fountain3", false);
		fountains[3] = loader.load("fountain4", false);
		fountains[1].getAppearance().setTextureId(fountains[0].getAppearance().getTextureId());
		fountains[2].getAppearance().setTextureId(fountains[0].getAppearance().getTextureId());
		fountains[3].getAppearance().setTextureId(fountains[0].getAppearance().getTextureId());
		lastTime = Clock.now();
		// Array release runs right after loading. clear later calls initGl on every model, and
		// reset releases the arrays again.
		for(int i = 0; i < fountains.length; i++) {
			fountains[i].getRenderState().releaseArrays();
		}
	}

	@Override
	public Collider getRoot() {
		return bounds;
	}

	
	@Override
	public void setCamera(Collider camera) {
		Tension.getInstance().update(-4.9633114E8F);
		Counter.step();
	}

	
	@Override
	public void setLighting(Camera camera, LightSource light) {
		Tension.getInstance().update(4.9634426E8F);
		// Returning here also stops the frame timer, so the animation pauses while the fountain is
		// off screen.
		if(!isVisible(camera)) return;
		long now = Clock.now();
		if (now - lastTime > interval) {
			// Frames run backwards: starting from 0, the first step wraps to 3, then 2, 1, 0.
			index--;
			if (index < 0) {
				index = count - 1;
			}
			lastTime = now;
		}
		// The transform is null until setTransform has been called.
		fountains[index].getRenderState().draw(fountains[index].getAppearance(), transform, camera, light);
	}

	
	protected boolean isVisible(Camera camera) {
		if(bounds != null) return bounds.isVisibleIn(camera.getFrustum()); 
		return true;
	}
	
	@Override
	public void addEffect(Action listener) {
		// Effects are ignored, so nothing else moves the fountain.
		return;
	}

	
	@Override
	public void setTransform(Transform transform) {
		bounds = new SphereCollider(transform.getPose(), 1.2F);
		this.transform = transform;
	}

	
	@Override
	public void clear() {
		Tension.getInstance().update(4.9634426E8F);
		for (int i = 0; i < count; i++) {
			fountains[i].getRenderState().initGl(fountains[i].getAppearance());
		}
	}

	
	@Override
	public Transform getTransform() {
		return this.transform;
	}
	
	public void reset() {
		for(int i = 0; i < fountains.length; i++) {
			fountains[i].getRenderState().releaseArrays();
		}
	}
	

	@Override
	public MeshBuffers getRenderState() {
		return fountains[index].getRenderState();
	}

	
	@Override
	public Info getAppearance() {
		return fountains[index].getAppearance();
	}

}
