package tordania.shader;

import android.opengl.GLES20;

import tordania.camera.Camera;
import tordania.core2.Transform;
import tordania.light.LightSource;

/**
 * Draws a water grid whose vertices rise and fall in waves; the colour comes
 * from the texture on unit 0, the alpha from the one on unit 1.
 */
public class WaterShader2 extends ShaderProgram {

	/** the vertex shader of the waves; the fragment shader gets v_TexCoordinate and v_Slope */
	static final String WAVE_VERTEX = "uniform mat4 u_MVPMatrix;\n"
		+ "uniform float u_Phase;\n"
		+ "uniform float u_Strength;\n"
		+ "attribute vec4 a_Position;\n"
		+ "attribute vec2 a_TexCoordinate;\n"
		+ "varying vec2 v_TexCoordinate;\n"
		+ "varying vec2 v_Slope;\n"
		+ "void main() {\n"
		+ "\tfloat a = a_Position.x * 2.0 + u_Phase;\n"
		+ "\tfloat b = a_Position.z * 2.0 + u_Phase;\n"
		+ "\tfloat h = 0.01 * u_Strength;\n"
		+ "\tv_Slope = vec2(2.0 * h * cos(a) * cos(b), -2.0 * h * sin(a) * sin(b));\n"
		+ "\tv_TexCoordinate = a_TexCoordinate + vec2(u_Phase * 0.002, 0.0);\n"
		+ "\tgl_Position = u_MVPMatrix * (a_Position + vec4(0.0, h * sin(a) * cos(b), 0.0, 0.0));\n"
		+ "}\n";

	protected float phase;
	protected float strength;
	private int phaseLocation;
	private int strengthLocation;

	public WaterShader2() {
		initSources();
		cullingDisabled = true;
	}

	@Override
	protected void initSources() {
		attributeNames = new String[] {"a_Position", "a_TexCoordinate"};
		vertexShaderSource = WAVE_VERTEX;
		fragmentShaderSource = "precision mediump float;\n"
			+ "uniform sampler2D u_Texture;\n"
			+ "uniform sampler2D u_SecondTexture;\n"
			+ "varying vec2 v_TexCoordinate;\n"
			+ "varying vec2 v_Slope;\n"
			+ "void main() {\n"
			+ "\tvec3 color = texture2D(u_Texture, v_TexCoordinate).rgb;\n"
			+ "\tgl_FragColor = vec4(color, texture2D(u_SecondTexture, v_TexCoordinate).r);\n"
			+ "}\n";
	}

	@Override
	public void fetchLocations() {
		super.fetchLocations();
		phaseLocation = GLES20.glGetUniformLocation(programId, "u_Phase");
		strengthLocation = GLES20.glGetUniformLocation(programId, "u_Strength");
	}

	/** Sets the waves of the next meshes drawn. */
	public void setWaveParams(float phase, float strength) {
		this.phase = phase;
		this.strength = strength;
	}

	@Override
	public void draw(Transform t, Camera camera, LightSource light) {
		super.draw(t, camera, light);
		GLES20.glUniform1f(phaseLocation, phase);
		GLES20.glUniform1f(strengthLocation, strength);
	}
}
