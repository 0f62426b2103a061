package tordania.gfx;

import tordania.camera.Camera;
import tordania.collision.SphereCollider;
import tordania.core2.PointRotationYTransform;
import tordania.light.LightSource;

/**
 * The buildings of the castle grid, one slot a cell: each is drawn where its
 * cell is, when its bounds are in view.
 */
public class NodeSlots {

	private final ModelNode[] nodes;
	private final SphereCollider[] bounds;

	public NodeSlots(int count) {
		nodes = new ModelNode[count];
		bounds = new SphereCollider[count];
	}

	public void setSlot(int index, ModelNode node, PointRotationYTransform cell, SphereCollider collider) {
		node.setTransform(cell);
		nodes[index] = node;
		bounds[index] = collider;
	}

	public void removeSlot(int index) {
		nodes[index] = null;
		bounds[index] = null;
	}

	public void setLighting(Camera camera, LightSource light) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] != null && bounds[i].isVisibleIn(camera.getFrustum())) {
				nodes[i].setLighting(camera, light);
			}
		}
	}
}
