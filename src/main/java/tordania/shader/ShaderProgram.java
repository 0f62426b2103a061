package tordania.shader;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import tordania.camera.Camera;
import tordania.core.Engine;
import tordania.core2.Transform;
import tordania.light.LightSource;

/**
 * A vertex and fragment shader linked into a program. Subclasses set the sources
 * and attribute names in initSources(); the program is compiled and linked again
 * whenever the GL context changed, and its locations fetched after each link.
 * The standard names below are fetched for every shader.
 */
public abstract class ShaderProgram {

	/** Attribute and uniform locations, -1 when the shader lacks one. */
	public static class Locations {
		public int position = -1;
		public int normal = -1;
		public int texCoord = -1;
		public int color = -1;
		public int mvpMatrix = -1;
		public int modelMatrix = -1;
		public int lightPosition = -1;
		public int texture = -1;
		public int secondTexture = -1;
		public int cameraPosition = -1;
	}

	/** bound to the attribute locations 0, 1, 2... in this order */
	protected String[] attributeNames;
	protected String vertexShaderSource;
	protected String fragmentShaderSource;
	protected int programId;
	protected int vertexShaderId;
	protected int fragmentShaderId;
	protected int contextId = -1;
	protected final Locations locations = new Locations();

	/** which vertex data the shader reads */
	protected boolean usesNormals = false;
	protected boolean usesColors = false;
	protected boolean usesTexCoords = true;

	/** GL state the shader needs, whatever the mesh asks */
	protected boolean depthTest = true;
	protected boolean blendEnabled = true;
	protected boolean cullingDisabled = false;

	private final float[] modelView = new float[16];
	private final float[] mvp = new float[16];
	private final float[] identity = new float[16];

	protected void initSources() {
	}

	/** Compiles and links the program unless it was built in the current context. */
	public void ensureProgram() {
		if (contextId != Engine.getContextId()) {
			vertexShaderId = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
			fragmentShaderId = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
			programId = linkProgram(vertexShaderId, fragmentShaderId, attributeNames);
			contextId = Engine.getContextId();
		}
	}

	/** Makes sure the program exists in the current context, with its locations. */
	public void reload() {
		int built = contextId;
		ensureProgram();
		if (contextId != built) {
			GLES20.glUseProgram(programId);
			fetchLocations();
		}
	}

	/** Fetches the standard locations and points the samplers at texture units 0 and 1. */
	public void fetchLocations() {
		locations.position = GLES20.glGetAttribLocation(programId, "a_Position");
		locations.normal = GLES20.glGetAttribLocation(programId, "a_Normal");
		locations.texCoord = GLES20.glGetAttribLocation(programId, "a_TexCoordinate");
		locations.color = GLES20.glGetAttribLocation(programId, "a_Color");
		locations.mvpMatrix = GLES20.glGetUniformLocation(programId, "u_MVPMatrix");
		locations.modelMatrix = GLES20.glGetUniformLocation(programId, "u_MVMatrix");
		locations.lightPosition = GLES20.glGetUniformLocation(programId, "u_LightPos");
		locations.texture = GLES20.glGetUniformLocation(programId, "u_Texture");
		GLES20.glUniform1i(locations.texture, 0);
		locations.secondTexture = GLES20.glGetUniformLocation(programId, "u_SecondTexture");
		GLES20.glUniform1i(locations.secondTexture, 1);
	}

	public int getProgramHandle() {
		return programId;
	}

	/** Turns off the GL state the shader cannot draw with; the program is in use. */
	public void bind() {
		if (!depthTest) {
			GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		}
		if (!blendEnabled) {
			GLES20.glDisable(GLES20.GL_BLEND);
		}
		if (cullingDisabled) {
			GLES20.glDisable(GLES20.GL_CULL_FACE);
		}
	}

	/** Sets the shader's state and uniforms for drawing a mesh. */
	public void apply(Transform t, Camera camera, LightSource light) {
		bind();
		draw(t, camera, light);
	}

	/** Sets the uniforms of one mesh: its matrices and the light. */
	public void draw(Transform t, Camera camera, LightSource light) {
		setMatrices(t, camera);
		if (light != null) {
			GLES20.glUniform3fv(locations.lightPosition, 1, light.getPosition(), 0);
		}
	}

	/** Uploads the model-view and model-view-projection matrices. */
	protected void setMatrices(Transform t, Camera camera) {
		float[] model = identity;
		if (t == null) {
			Matrix.setIdentityM(identity, 0);
		} else {
			model = t.getMatrix();
		}
		Matrix.multiplyMM(modelView, 0, camera.getViewMatrix(), 0, model, 0);
		Matrix.multiplyMM(mvp, 0, Camera.getProjectionMatrix(), 0, modelView, 0);
		GLES20.glUniformMatrix4fv(locations.modelMatrix, 1, false, modelView, 0);
		GLES20.glUniformMatrix4fv(locations.mvpMatrix, 1, false, mvp, 0);
	}

	public Locations getLocations() {
		return locations;
	}

	public boolean hasNormals() {
		return usesNormals;
	}

	public boolean hasTexCoords() {
		return usesTexCoords;
	}

	public boolean hasColors() {
		return usesColors;
	}

	protected int compileShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			String log = GLES20.glGetShaderInfoLog(shader);
			GLES20.glDeleteShader(shader);
			throw new RuntimeException("Error compiling shader " + getClass().getSimpleName() + ": " + log);
		}
		return shader;
	}

	protected int linkProgram(int vertexShader, int fragmentShader, String[] attributes) {
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertexShader);
		GLES20.glAttachShader(program, fragmentShader);
		for (int i = 0; i < attributes.length; i++) {
			GLES20.glBindAttribLocation(program, i, attributes[i]);
		}
		GLES20.glLinkProgram(program);
		int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0] == 0) {
			String log = GLES20.glGetProgramInfoLog(program);
			GLES20.glDeleteProgram(program);
			throw new RuntimeException("Error linking program " + getClass().getSimpleName() + ": " + log);
		}
		Log.v("shader", getClass().getSimpleName() + " linked");
		return program;
	}
}
