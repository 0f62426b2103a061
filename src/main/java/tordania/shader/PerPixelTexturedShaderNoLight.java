package tordania.shader;

/** Draws the texture as it is, without light. */
public class PerPixelTexturedShaderNoLight extends ShaderProgram {

	static final String TEXTURED_VERTEX = "uniform mat4 u_MVPMatrix;\n"
		+ "attribute vec4 a_Position;\n"
		+ "attribute vec2 a_TexCoordinate;\n"
		+ "varying vec2 v_TexCoordinate;\n"
		+ "void main() {\n"
		+ "\tv_TexCoordinate = a_TexCoordinate;\n"
		+ "\tgl_Position = u_MVPMatrix * a_Position;\n"
		+ "}\n";

	static final String TEXTURED_FRAGMENT = "precision mediump float;\n"
		+ "uniform sampler2D u_Texture;\n"
		+ "varying vec2 v_TexCoordinate;\n"
		+ "void main() {\n"
		+ "\tgl_FragColor = texture2D(u_Texture, v_TexCoordinate);\n"
		+ "}\n";

	public PerPixelTexturedShaderNoLight() {
		initSources();
	}

	@Override
	protected void initSources() {
		attributeNames = new String[] {"a_Position", "a_TexCoordinate"};
		vertexShaderSource = TEXTURED_VERTEX;
		fragmentShaderSource = TEXTURED_FRAGMENT;
	}
}
