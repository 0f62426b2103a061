package tordania.shader;

/** Draws the vertex colours, without texture or light. */
public class PerVertexColoredShaderNoLight extends ShaderProgram {

	static final String COLOR_VERTEX = "uniform mat4 u_MVPMatrix;\n"
		+ "attribute vec4 a_Position;\n"
		+ "attribute vec4 a_Color;\n"
		+ "varying vec4 v_Color;\n"
		+ "void main() {\n"
		+ "\tv_Color = a_Color;\n"
		+ "\tgl_Position = u_MVPMatrix * a_Position;\n"
		+ "}\n";

	static final String COLOR_FRAGMENT = "precision mediump float;\n"
		+ "varying vec4 v_Color;\n"
		+ "void main() {\n"
		+ "\tgl_FragColor = v_Color;\n"
		+ "}\n";

	public PerVertexColoredShaderNoLight() {
		initSources();
		usesColors = true;
		usesTexCoords = false;
	}

	@Override
	protected void initSources() {
		attributeNames = new String[] {"a_Position", "a_Color"};
		vertexShaderSource = COLOR_VERTEX;
		fragmentShaderSource = COLOR_FRAGMENT;
	}
}
