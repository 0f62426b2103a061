package tordania.gfx;

import android.opengl.Matrix;

import java.util.ArrayList;
import java.util.Iterator;

import tordania.camera.Camera;
import tordania.core2.Transform;
import tordania.e.texture.TextureSource;
import tordania.g.math.MeshBuffers;
import tordania.g.math.Scene;
import tordania.g.motion.Action;
import tordania.light.LightSource;

/**
 * Many models baked into one mesh drawn with one texture: each added model is
 * placed by the transform it had when added, and rebuild() merges them.
 */
public class ModelGroup extends ModelNode {

	/** One placed model: its mesh, where it stands, the grid cell it belongs to. */
	private static class Item {
		MeshBuffers mesh;
		float[] matrix = new float[16];
		int index;
	}

	public ArrayList items = new ArrayList();

	public ModelGroup(int textureId) {
		geometry.setTextureId(textureId);
	}

	public ModelGroup(TextureSource texture) {
		geometry.setTexture(texture);
	}

	/** Adds the model where it stands now. */
	public void addNode(ModelNode node) {
		addNodeWithIndex(node, node.getTransform(), -1);
	}

	/** Adds the model at the transform, for the grid cell index. */
	public void addNodeWithIndex(Scene node, Transform t, int index) {
		Item item = new Item();
		item.mesh = node.getRenderState();
		if (t == null) {
			Matrix.setIdentityM(item.matrix, 0);
		} else {
			System.arraycopy(t.getMatrix(), 0, item.matrix, 0, 16);
		}
		item.index = index;
		items.add(item);
	}

	/** Removes the models of the grid cell index; they are gone after the next rebuild. */
	public void removeItem(int index) {
		Iterator i = items.iterator();
		while (i.hasNext()) {
			if (((Item) i.next()).index == index) {
				i.remove();
			}
		}
	}

	/** Merges the models into the group's mesh, ready to be drawn. */
	public void rebuild() {
		int vertexCount = 0;
		int indexCount = 0;
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.get(i);
			vertexCount += item.mesh.vertices.array.length / 3;
			indexCount += item.mesh.indices.array.length;
		}
		float[] vertices = new float[vertexCount * 3];
		float[] texCoords = meshData.hasTexCoords ? new float[vertexCount * 2] : null;
		float[] normals = meshData.hasNormals ? new float[vertexCount * 3] : null;
		char[] indices = new char[indexCount];
		float[] in = new float[4];
		float[] out = new float[4];
		int vertex = 0;
		int index = 0;
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.get(i);
			float[] v = item.mesh.vertices.array;
			float[] n = item.mesh.normals == null ? null : item.mesh.normals.array;
			float[] t = item.mesh.texCoords == null ? null : item.mesh.texCoords.array;
			int count = v.length / 3;
			for (int k = 0; k < count; k++) {
				in[0] = v[k * 3];
				in[1] = v[k * 3 + 1];
				in[2] = v[k * 3 + 2];
				in[3] = 1;
				Matrix.multiplyMV(out, 0, item.matrix, 0, in, 0);
				System.arraycopy(out, 0, vertices, (vertex + k) * 3, 3);
				if (normals != null && n != null) {
					in[0] = n[k * 3];
					in[1] = n[k * 3 + 1];
					in[2] = n[k * 3 + 2];
					in[3] = 0;
					Matrix.multiplyMV(out, 0, item.matrix, 0, in, 0);
					float length = Matrix.length(out[0], out[1], out[2]);
					for (int c = 0; c < 3; c++) {
						normals[(vertex + k) * 3 + c] = length > 0 ? out[c] / length : 0;
					}
				}
				if (texCoords != null && t != null) {
					texCoords[(vertex + k) * 2] = t[k * 2];
					texCoords[(vertex + k) * 2 + 1] = t[k * 2 + 1];
				}
			}
			char[] ind = item.mesh.indices.array;
			for (int k = 0; k < ind.length; k++) {
				indices[index++] = (char) (ind[k] + vertex);
			}
			vertex += count;
		}
		meshData.wrapArrays(vertices, texCoords, normals, null, indices);
		meshData.allocateBuffers(geometry);
		meshData.resetBuffers(true);
		geometry.setIndexCount(indexCount);
	}

	/** Draws the group at the transform, moved by the motion. */
	public void renderWith(Camera camera, LightSource light, Transform t, Action motion) {
		if (motion != null) {
			motion.apply(t);
		}
		meshData.draw(geometry, t, camera, light);
	}
}
