package tordania.shader;

/** Draws the texture lit by the light, the light worked out for each pixel. */
public class PerPixelTexturedShader extends ShaderProgram {

	/** the lit vertex shader; its fragment shader gets v_Position, v_Normal, v_TexCoordinate and v_Color */
	static final String LIT_VERTEX = "uniform mat4 u_MVPMatrix;\n"
		+ "uniform mat4 u_MVMatrix;\n"
		+ "attribute vec4 a_Position;\n"
		+ "attribute vec3 a_Normal;\n"
		+ "attribute vec2 a_TexCoordinate;\n"
		+ "attribute vec4 a_Color;\n"
		+ "varying vec3 v_Position;\n"
		+ "varying vec3 v_Normal;\n"
		+ "varying vec2 v_TexCoordinate;\n"
		+ "varying vec4 v_Color;\n"
		+ "void main() {\n"
		+ "\tv_Position = vec3(u_MVMatrix * a_Position);\n"
		+ "\tv_Normal = normalize(vec3(u_MVMatrix * vec4(a_Normal, 0.0)));\n"
		+ "\tv_TexCoordinate = a_TexCoordinate;\n"
		+ "\tv_Color = a_Color;\n"
		+ "\tgl_Position = u_MVPMatrix * a_Position;\n"
		+ "}\n";

	/** ambient plus diffuse light at a pixel */
	static final String LIGHT = "float light(vec3 position, vec3 normal) {\n"
		+ "\treturn 0.3 + 0.7 * max(dot(normalize(normal), normalize(u_LightPos - position)), 0.0);\n"
		+ "}\n";

	public PerPixelTexturedShader() {
		initSources();
		usesNormals = true;
	}

	@Override
	protected void initSources() {
		attributeNames = new String[] {"a_Position", "a_Normal", "a_TexCoordinate"};
		vertexShaderSource = LIT_VERTEX;
		fragmentShaderSource = "precision mediump float;\n"
			+ "uniform sampler2D u_Texture;\n"
			+ "uniform vec3 u_LightPos;\n"
			+ "varying vec3 v_Position;\n"
			+ "varying vec3 v_Normal;\n"
			+ "varying vec2 v_TexCoordinate;\n"
			+ LIGHT
			+ "void main() {\n"
			+ "\tvec4 color = texture2D(u_Texture, v_TexCoordinate);\n"
			+ "\tgl_FragColor = vec4(color.rgb * light(v_Position, v_Normal), color.a);\n"
			+ "}\n";
	}
}
