package tordania.shader;

/** Draws vertex-coloured points, larger when nearer. */
public class PointShader extends ShaderProgram {

	public PointShader() {
		initSources();
		usesColors = true;
		usesTexCoords = false;
	}

	@Override
	protected void initSources() {
		attributeNames = new String[] {"a_Position", "a_Color"};
		vertexShaderSource = PerVertexColoredShaderNoLight.COLOR_VERTEX.replace("}\n",
			"\tgl_PointSize = 40.0 / gl_Position.w;\n}\n");
		fragmentShaderSource = PerVertexColoredShaderNoLight.COLOR_FRAGMENT;
	}
}
