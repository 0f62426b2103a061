package tordania.g.math;

import android.opengl.GLES20;

import tordania.core.Engine2;
import tordania.e.texture.TextureSource;
import tordania.shader.manager.ShaderType;

/**
 * How a mesh is drawn: its shader and texture, how many indices make its
 * triangles, whether it is drawn at all, and the names it is known by.
 */
public class Info {

	public int shaderId = ShaderType.PerPixelTexturedShaderNoLight.getId();
	private int textureId = -1;
	private int indexCount = 0;
	private boolean enabled = true;
	private String name = "";
	private int index = -1;
	float height;

	public int getTextureId() {
		return textureId;
	}

	public void setTextureId(int id) {
		textureId = id;
	}

	/** Registers the texture with the texture manager and draws with it. */
	public void setTexture(TextureSource texture) {
		textureId = Engine2.textures().register(texture);
	}

	/** Draws with the bitmap texture of that raw resource name. */
	public void setTextureName(String name) {
		textureId = Engine2.textures().registerPath(name);
	}

	public void setIndexCount(int count) {
		indexCount = count;
	}

	public int elementCount() {
		return indexCount;
	}

	public int drawMode() {
		return GLES20.GL_TRIANGLES;
	}

	/** Whether there is anything to draw. */
	public boolean isValid() {
		return enabled && indexCount > 0;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String modelName() {
		return name;
	}

	/** The grid cell the model stands on, -1 for none. */
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/** The highest point of the model above its origin. */
	public float getHeight() {
		return height;
	}
}
