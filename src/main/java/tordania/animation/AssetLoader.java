/*
 * Builds an AnimatedSprite from a raw resource that holds four serialized objects: model data, a
 * position buffer, a normal buffer and a clip set.
 */
package tordania.animation;

import resources.ResourceIds;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class AssetLoader {
	public static AnimatedSprite load(String name) {
		AnimatedSprite result = null;

		// These calls change the shared Accumulator level before loading; their results are not
		// used.
		Accumulator.getInstance().decay(-384464930.0f);
		Accumulator.getInstance().decay(-31684.0f);
		// The resource is found by its name under a fixed raw-resource prefix.
		InputStream binary = ResourceIds.openRaw(ResourceIds.idForName("start.browser.gameTWWK:raw/" + name));

		ModelData data = null;
		VertexBuffer coords = null;
		StaticVertexBuffer normals = null;
		AnimationClipSet clips = null;
		ObjectInputStream stream = null;

		// the raw resource holds the serialized parts in this fixed order
		try {
			stream = new ObjectInputStream(binary);
			data = (ModelData) stream.readObject();

			coords = (VertexBuffer) stream.readObject();
			normals = (StaticVertexBuffer) stream.readObject();
			clips = (AnimationClipSet) stream.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed on every path, and a failure to close is only printed.
			if (stream != null)
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		result = new AnimatedSprite(data, coords, normals, clips);
		return result;
	}
}
