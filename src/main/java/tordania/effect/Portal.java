/*
 * Draws a quad that shows either one fixed "gotocastle" texture or, when isLands is set, four
 * "gotolands" textures in turn. The choice is made once in the constructor. setLighting advances
 * the animation before drawing when isLands is set.
 */
package tordania.effect;

import tordania.camera.Camera;
import tordania.light.LightSource;
import tordania.core.BitmapTexture;
import tordania.core.Clock;
import tordania.core.Engine2;
import tordania.gfx.ModelNode;
import tordania.shapes.Quad;

/**
 * Graphic portal to another scene.
 */
public class Portal extends ModelNode {

	private int castleTexture = 0;
	/**
	 * Only filled when isLands is set, and only read by animate, which runs only in that case.
	 */
	private int[] landTextures = new int[4];
	private int landIndex = 0;
	private long lastTime;
	private long interval = 115;
	private boolean isLands;
	
	public Portal(float width, float height, boolean isLands) {
		super(new Quad(width, height, 1, 1, null, false, false));
		this.isLands = isLands;
		if (!isLands) {
			castleTexture = Engine2.textures().register(new BitmapTexture("gotocastle", false, false));
			this.geometry.setTextureId(castleTexture);
		} else {
			landTextures[0] = Engine2.textures().register(new BitmapTexture("gotolands0", false, false));
			landTextures[1] = Engine2.textures().register(new BitmapTexture("gotolands1", false, false));
			landTextures[2] = Engine2.textures().register(new BitmapTexture("gotolands2", false, false));
			landTextures[3] = Engine2.textures().register(new BitmapTexture("gotolands3", false, false));
			this.geometry.setTextureId(landTextures[0]);
		}
		geometry.setName("");
		lastTime = Clock.now();
	}
	
	private void animate() {
		// More than 115 clock units must have passed since the last change.
		if (Clock.now() - lastTime > interval){
			// The texture is set before the index moves, so the first change sets frame 0 again,
			// and frame 1 first shows on the second change. After that it cycles 0, 1, 2, 3.
			this.geometry.setTextureId(landTextures[landIndex]);
			landIndex++;
			if (landIndex > 3) {
				landIndex = 0;
			}
			lastTime = Clock.now();
		}
	}
	
	
	@Override
	public void setLighting(Camera camera, LightSource light) {
		if (isLands) {
			animate();
		}
		meshData.draw(geometry, transform, camera, light);
	}

	
	@Override
	public void clear() {
		meshData.initGl(geometry);
	}
	
}
