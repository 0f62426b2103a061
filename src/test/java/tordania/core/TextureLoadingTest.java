package tordania.core;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import resources.ResourceIds;
import tordania.e.texture.MaterialManager;

@RunWith(RobolectricTestRunner.class)
public class TextureLoadingTest {

	@Test
	public void aTextureIsLoadedFromItsRawResourceAndAgainInANewContext() {
		ResourceIds.setResources(RuntimeEnvironment.getApplication().getResources());
		assertNotEquals(0, ResourceIds.idForName("start.browser.gameTWWK:raw/cloud"));

		MaterialManager textures = new MaterialManager();
		int id = textures.registerPath("cloud");
		textures.bind(id);
		int first = textures.get(id).reload();
		assertTrue(first > 0);

		Engine.newContext();
		int second = textures.get(id).reload();
		assertTrue(second > 0);
		assertNotEquals(first, second);
	}
}
