package tordania.shader;

import android.opengl.GLES20;
import android.opengl.Matrix;

import tordania.camera.Camera;
import tordania.core2.Transform;
import tordania.geom.Vector3;
import tordania.light.LightSource;

/**
 * The waves of WaterShader2, shaded by the slope of the waves: lit from above,
 * with the sun's highlight seen from the camera.
 */
public class WaterShaderLighted extends WaterShader2 {

	private final float[] eye = new float[4];
	private final float[] inverse = new float[16];
	private int eyeLocation;

	@Override
	protected void initSources() {
		attributeNames = new String[] {"a_Position", "a_TexCoordinate"};
		vertexShaderSource = WAVE_VERTEX.replace("varying vec2 v_Slope;\n", "varying vec2 v_Slope;\nvarying vec3 v_Position;\n")
			.replace("\tgl_Position", "\tv_Position = a_Position.xyz;\n\tgl_Position");
		fragmentShaderSource = "precision mediump float;\n"
			+ "uniform sampler2D u_Texture;\n"
			+ "uniform sampler2D u_SecondTexture;\n"
			+ "uniform vec3 u_Eye;\n"
			+ "varying vec2 v_TexCoordinate;\n"
			+ "varying vec2 v_Slope;\n"
			+ "varying vec3 v_Position;\n"
			+ "void main() {\n"
			+ "\tvec3 normal = normalize(vec3(-v_Slope.x, 1.0, -v_Slope.y));\n"
			+ "\tvec3 sun = vec3(0.0, 1.0, 0.0);\n"
			+ "\tvec3 halfway = normalize(sun + normalize(u_Eye - v_Position));\n"
			+ "\tfloat shine = pow(max(dot(normal, halfway), 0.0), 32.0);\n"
			+ "\tvec3 color = texture2D(u_Texture, v_TexCoordinate).rgb * (0.6 + 0.4 * dot(normal, sun)) + shine;\n"
			+ "\tgl_FragColor = vec4(color, texture2D(u_SecondTexture, v_TexCoordinate).r);\n"
			+ "}\n";
	}

	@Override
	public void fetchLocations() {
		super.fetchLocations();
		eyeLocation = GLES20.glGetUniformLocation(programId, "u_Eye");
	}

	/** Sets the waves, and where the camera's eye is in the water's own space. */
	public void setWaveParams(float phase, float strength, float[] modelMatrix, Camera camera) {
		setWaveParams(phase, strength);
		Vector3 e = camera.getEye();
		Matrix.invertM(inverse, 0, modelMatrix, 0);
		Matrix.multiplyMV(eye, 0, inverse, 0, new float[] {e.x, e.y, e.z, 1}, 0);
	}

	@Override
	public void draw(Transform t, Camera camera, LightSource light) {
		super.draw(t, camera, light);
		GLES20.glUniform3fv(eyeLocation, 1, eye, 0);
	}
}
