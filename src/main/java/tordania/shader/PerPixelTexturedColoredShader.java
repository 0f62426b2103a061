package tordania.shader;

/** Draws the texture tinted by the vertex colours and lit for each pixel. */
public class PerPixelTexturedColoredShader extends ShaderProgram {

	public PerPixelTexturedColoredShader() {
		initSources();
		usesNormals = true;
		usesColors = true;
	}

	@Override
	protected void initSources() {
		attributeNames = new String[] {"a_Position", "a_Normal", "a_TexCoordinate", "a_Color"};
		vertexShaderSource = PerPixelTexturedShader.LIT_VERTEX;
		fragmentShaderSource = "precision mediump float;\n"
			+ "uniform sampler2D u_Texture;\n"
			+ "uniform vec3 u_LightPos;\n"
			+ "varying vec3 v_Position;\n"
			+ "varying vec3 v_Normal;\n"
			+ "varying vec2 v_TexCoordinate;\n"
			+ "varying vec4 v_Color;\n"
			+ PerPixelTexturedShader.LIGHT
			+ "void main() {\n"
			+ "\tvec4 color = texture2D(u_Texture, v_TexCoordinate) * v_Color;\n"
			+ "\tgl_FragColor = vec4(color.rgb * light(v_Position, v_Normal), color.a);\n"
			+ "}\n";
	}
}
