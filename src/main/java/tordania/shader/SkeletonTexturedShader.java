package tordania.shader;

import android.opengl.GLES20;

/**
 * Draws a textured mesh bent by a skeleton: each vertex follows up to four
 * joints by weight, and the joints' offsets of the current frame come as one
 * row of floats, three a joint.
 */
public class SkeletonTexturedShader extends ShaderProgram {

	/** Locations of the skeleton's own vertex data and frame row. */
	public static class Handles {
		/** the indices of the four joints a vertex follows */
		public int positionHandle = -1;
		/** the four weights by which it follows them */
		public int normalHandle = -1;
		public int frameDataHandle = -1;
	}

	private final Handles handles = new Handles();
	private final int frameSize;

	public SkeletonTexturedShader() {
		this(96);
	}

	/** @param frameSize the number of floats in a frame row */
	public SkeletonTexturedShader(int frameSize) {
		this.frameSize = frameSize;
		initSources();
	}

	@Override
	protected void initSources() {
		attributeNames = new String[] {"a_Position", "a_TexCoordinate", "a_Joints", "a_Weights"};
		vertexShaderSource = "uniform mat4 u_MVPMatrix;\n"
			+ "uniform float u_FrameData[" + frameSize + "];\n"
			+ "attribute vec3 a_Position;\n"
			+ "attribute vec2 a_TexCoordinate;\n"
			+ "attribute vec4 a_Joints;\n"
			+ "attribute vec4 a_Weights;\n"
			+ "varying vec2 v_TexCoordinate;\n"
			+ "vec3 joint(float j) {\n"
			+ "\tint i = int(j) * 3;\n"
			+ "\treturn vec3(u_FrameData[i], u_FrameData[i + 1], u_FrameData[i + 2]);\n"
			+ "}\n"
			+ "void main() {\n"
			+ "\tvec3 offset = a_Weights.x * joint(a_Joints.x) + a_Weights.y * joint(a_Joints.y)\n"
			+ "\t\t+ a_Weights.z * joint(a_Joints.z) + a_Weights.w * joint(a_Joints.w);\n"
			+ "\tv_TexCoordinate = a_TexCoordinate;\n"
			+ "\tgl_Position = u_MVPMatrix * vec4(a_Position + offset, 1.0);\n"
			+ "}\n";
		fragmentShaderSource = PerPixelTexturedShaderNoLight.TEXTURED_FRAGMENT;
	}

	@Override
	public void fetchLocations() {
		super.fetchLocations();
		handles.positionHandle = GLES20.glGetAttribLocation(programId, "a_Joints");
		handles.normalHandle = GLES20.glGetAttribLocation(programId, "a_Weights");
		handles.frameDataHandle = GLES20.glGetUniformLocation(programId, "u_FrameData");
	}

	public Handles getHandles() {
		return handles;
	}
}
