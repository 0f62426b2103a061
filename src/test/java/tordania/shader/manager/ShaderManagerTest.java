package tordania.shader.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tordania.core.Engine2;
import tordania.core.RenderCore;
import tordania.shader.ShaderProgram;

@RunWith(RobolectricTestRunner.class)
public class ShaderManagerTest {

	@Test
	public void aShaderIsBuiltOnceAContextAndAgainInANewOne() {
		RenderCore core = new RenderCore(Robolectric.buildActivity(Activity.class).get());
		ShaderManager shaders = Engine2.shaders();
		int id = shaders.getOrCreateShader(ShaderType.WaterShaderLighted);
		ShaderProgram shader = shaders.getShader(id);
		shaders.useShader(id);
		int first = shader.getProgramHandle();
		assertTrue(first > 0);
		shaders.useShader(id);
		assertEquals(first, shader.getProgramHandle());
		assertEquals(id, shaders.getCurrentShaderId());

		core.init();
		assertNotEquals(first, shader.getProgramHandle());
		assertTrue(shader.getProgramHandle() > 0);

		// a shader asked for by a name nobody registered is the default one
		shaders.useShaderByName("nothing");
		assertEquals(ShaderType.PerPixelTexturedShaderNoLight.getId(), shaders.getCurrentShaderId());
	}
}
