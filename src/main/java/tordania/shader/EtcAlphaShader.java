package tordania.shader;

/**
 * Draws an ETC1 texture whose alpha is a second ETC1 texture, on texture units
 * 0 and 1 as CompressedTexture binds them; lit or not.
 */
public class EtcAlphaShader extends ShaderProgram {

	private final boolean lit;

	public EtcAlphaShader(boolean lit) {
		this.lit = lit;
		initSources();
		usesNormals = lit;
	}

	@Override
	protected void initSources() {
		attributeNames = new String[] {"a_Position", "a_Normal", "a_TexCoordinate"};
		vertexShaderSource = PerPixelTexturedShader.LIT_VERTEX;
		fragmentShaderSource = "precision mediump float;\n"
			+ "uniform sampler2D u_Texture;\n"
			+ "uniform sampler2D u_SecondTexture;\n"
			+ "uniform vec3 u_LightPos;\n"
			+ "varying vec3 v_Position;\n"
			+ "varying vec3 v_Normal;\n"
			+ "varying vec2 v_TexCoordinate;\n"
			+ PerPixelTexturedShader.LIGHT
			+ "void main() {\n"
			+ "\tvec3 color = texture2D(u_Texture, v_TexCoordinate).rgb;\n"
			+ (lit ? "\tcolor *= light(v_Position, v_Normal);\n" : "")
			+ "\tgl_FragColor = vec4(color, texture2D(u_SecondTexture, v_TexCoordinate).r);\n"
			+ "}\n";
	}
}
