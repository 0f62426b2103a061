package tordania.shader;

import android.opengl.GLES20;

import tordania.camera.Camera;
import tordania.core2.Transform;
import tordania.light.LightSource;
import tordania.light.PointLight;

/** Draws the texture glowing in the colour of a pulsing point light. */
public class EnergyShader extends ShaderProgram {

	private int colorLocation;
	private int intensityLocation;

	public EnergyShader() {
		initSources();
	}

	@Override
	protected void initSources() {
		attributeNames = new String[] {"a_Position", "a_TexCoordinate"};
		vertexShaderSource = PerPixelTexturedShaderNoLight.TEXTURED_VERTEX;
		fragmentShaderSource = "precision mediump float;\n"
			+ "uniform sampler2D u_Texture;\n"
			+ "uniform vec4 u_Color;\n"
			+ "uniform float u_Intensity;\n"
			+ "varying vec2 v_TexCoordinate;\n"
			+ "void main() {\n"
			+ "\tvec4 color = texture2D(u_Texture, v_TexCoordinate);\n"
			+ "\tgl_FragColor = vec4(color.rgb + u_Color.rgb * u_Intensity, color.a);\n"
			+ "}\n";
	}

	@Override
	public void fetchLocations() {
		super.fetchLocations();
		colorLocation = GLES20.glGetUniformLocation(programId, "u_Color");
		intensityLocation = GLES20.glGetUniformLocation(programId, "u_Intensity");
	}

	/** The light's colour glows by its intensity times its power. */
	@Override
	public void draw(Transform t, Camera camera, LightSource light) {
		setMatrices(t, camera);
		if (light instanceof PointLight) {
			PointLight glow = (PointLight) light;
			GLES20.glUniform4fv(colorLocation, 1, glow.color, 0);
			GLES20.glUniform1f(intensityLocation, glow.intensity * glow.power);
		}
	}
}
