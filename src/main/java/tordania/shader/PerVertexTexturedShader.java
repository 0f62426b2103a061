package tordania.shader;

/** Draws the texture lit by the light, the light worked out for each vertex. */
public class PerVertexTexturedShader extends ShaderProgram {

	public PerVertexTexturedShader() {
		initSources();
		usesNormals = true;
	}

	@Override
	protected void initSources() {
		attributeNames = new String[] {"a_Position", "a_Normal", "a_TexCoordinate"};
		vertexShaderSource = "uniform mat4 u_MVPMatrix;\n"
			+ "uniform mat4 u_MVMatrix;\n"
			+ "uniform vec3 u_LightPos;\n"
			+ "attribute vec4 a_Position;\n"
			+ "attribute vec3 a_Normal;\n"
			+ "attribute vec2 a_TexCoordinate;\n"
			+ "varying float v_Light;\n"
			+ "varying vec2 v_TexCoordinate;\n"
			+ PerPixelTexturedShader.LIGHT
			+ "void main() {\n"
			+ "\tv_Light = light(vec3(u_MVMatrix * a_Position), vec3(u_MVMatrix * vec4(a_Normal, 0.0)));\n"
			+ "\tv_TexCoordinate = a_TexCoordinate;\n"
			+ "\tgl_Position = u_MVPMatrix * a_Position;\n"
			+ "}\n";
		fragmentShaderSource = "precision mediump float;\n"
			+ "uniform sampler2D u_Texture;\n"
			+ "varying float v_Light;\n"
			+ "varying vec2 v_TexCoordinate;\n"
			+ "void main() {\n"
			+ "\tvec4 color = texture2D(u_Texture, v_TexCoordinate);\n"
			+ "\tgl_FragColor = vec4(color.rgb * v_Light, color.a);\n"
			+ "}\n";
	}
}
