package tordania.effect;

import tordania.camera.Camera;
import tordania.light.LightSource;
import tordania.core.CompressedTexture;
import tordania.core.Engine2;
import tordania.shapes.Quad;

/**
 * Draws a quad textured with a registered compressed map tile texture, using the shader found
 * under "etcalpha".
 */
public class MapTile extends Quad {

	private int state;
	private int[] tileIds = new int[1];
	
	public MapTile(float width, float height) {
		super(width, height, 1, 1, true, true);
		// The texture id is registered again for each new tile.
		tileIds[0] = Engine2.textures().register(new CompressedTexture("maptilemid", true, 10));
		this.geometry.setTextureId(tileIds[0]);
		this.geometry.shaderId = Engine2.shaders().findShaderId("etcalpha");
		geometry.setName("MapTile");
		state = 0;
	}

	@Override
	public void setLighting(Camera camera, LightSource light) {
		meshData.draw(geometry, transform, camera, light);
	}

	@Override
	public void clear() {
		meshData.initGl(geometry);
	    
	}

}
