/*
 * Declares the contract for a scene object: clearing, a camera collider, a root collider, attached
 * effects, a transform, lighting from a camera and light, render state and appearance.
 */
package tordania.g.math;

import tordania.light.LightSource;
import tordania.camera.Camera;
import tordania.collision.Collider;
import tordania.core2.Transform;
import tordania.g.motion.Action;

public interface Scene {

	public void clear();
	
	public void setCamera(Collider camera);
	
	public Collider getRoot();

	void addEffect(Action walkPath);

	void setTransform(Transform transform);

	Transform getTransform();
	
	void setLighting(Camera camera, LightSource light);

	MeshBuffers getRenderState();

	Info getAppearance();

	
}
