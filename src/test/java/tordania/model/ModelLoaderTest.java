package tordania.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import resources.ResourceIds;
import tordania.core.Engine2;
import tordania.gfx.ModelNode;

@RunWith(RobolectricTestRunner.class)
public class ModelLoaderTest {

	private static void floats(DataOutputStream out, char tag, float... values) throws IOException {
		out.writeByte(tag);
		out.writeShort(values.length);
		for (float f : values) out.writeFloat(f);
	}

	private static void text(DataOutputStream out, char tag, String s) throws IOException {
		out.writeByte(tag);
		out.writeShort(s.length());
		out.writeBytes(s);
	}

	/** The raw resources hold just this model file. */
	private static void serve(final byte[] model) {
		final Resources app = RuntimeEnvironment.getApplication().getResources();
		ResourceIds.setResources(new Resources(app.getAssets(), app.getDisplayMetrics(), app.getConfiguration()) {
			@Override
			public int getIdentifier(String name, String type, String pkg) {
				return 1;
			}

			@Override
			public InputStream openRawResource(int id) {
				return new ByteArrayInputStream(model);
			}
		});
	}

	@After
	public void appResources() {
		ResourceIds.setResources(RuntimeEnvironment.getApplication().getResources());
	}

	@Test
	public void aModelFileGivesItsArraysItsTextureAndALongWeightList() throws IOException {
		float[] weights = new float[40000];
		weights[39999] = 7;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		floats(out, 'v', 1.5f, -2, 3);
		floats(out, 'n', 0, 1, 0);
		floats(out, 'u', 1.25f, -0.25f);
		out.writeByte('f');
		out.writeShort(3);
		out.writeChars("\0\u0002\u9c40");
		text(out, 'm', "box");
		text(out, 'p', "wood.png");
		floats(out, 'k', weights);
		serve(bytes.toByteArray());

		ModelLoader loader = new ModelLoader();
		ModelData data = loader.parseResource("box");
		assertArrayEquals(new float[] {1.5f, -2, 3}, data.getVertices(), 0);
		assertArrayEquals(new float[] {0, 1, 0}, data.getNormals(), 0);
		assertArrayEquals(new float[] {0.25f, 0.75f}, data.getTexCoords(), 0);
		assertArrayEquals(new char[] {0, 2, 40000}, data.getIndices());
		assertArrayEquals(weights, data.getWeights(), 0);

		ModelNode model = loader.toModel(data, true, true);
		assertEquals(3, model.getAppearance().elementCount());
		assertEquals("wood", Engine2.textures().get(model.getAppearance().getTextureId()).getName());
	}
}
