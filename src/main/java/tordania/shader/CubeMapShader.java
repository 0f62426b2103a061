/*
 * Supplies the GLSL sources and the uniform and attribute lookups for a reflective cube-map
 * material. The vertex shader reflects the camera-to-vertex direction about the transformed
 * normal. The fragment shader samples the cube map along that ray and adds ambient color times
 * ambient intensity. The constructor fills the sources first and then flags which vertex streams
 * the material declares. fetchLocations has to run once programId names a linked program, because
 * GL resolves uniform and attribute locations only after linking.
 */
package tordania.shader;

import android.opengl.GLES20;

public class CubeMapShader extends ShaderProgram {

    public CubeMapShader() {
        // Runs before the flags so that the attribute names and both sources are set as soon as
        // the object exists; normals and texture coordinates are declared, colors are not.
        initSources();
        usesNormals = true;
        usesColors = false;
        usesTexCoords = true;
    }

    @Override
    protected void initSources() {
        // Each name must match an attribute identifier in the vertex shader below, or
        // glGetAttribLocation returns -1 for it.
        attributeNames = new String[]{"a_Position", "a_Normal", "a_TexCoordinate"};

        // Builds the clip position from u_MVPMatrix, the world position V from u_MMatrix, and the
        // reflection of the eye direction about the normal transformed by u_NMatrix; attenuation
        // is one over a quadratic in the light distance, using components 1 to 3 of
        // u_LightAttenuation.
        vertexShaderSource = "precision mediump float;\n"
        + "uniform mat4 u_MVPMatrix;\n"
        + "uniform mat4 u_MMatrix;\n"
        + "uniform mat3 u_NMatrix;\n"
        + "uniform vec3 u_LightPos;\n"
        + "uniform vec3 u_Camera_Position;\n"
        + "attribute vec4 a_Position;\n"
        + "attribute vec2 a_TexCoordinate;\n"
        + "attribute vec3 a_Normal;\n"
        + "varying vec2 v_TextureCoord;\n"
        + "varying vec3 v_ReflectDir;\n"
        + "varying vec3 v_Normal;\n"
        + "varying vec3 N;\n"
        + "varying vec4 V;\n"
        + "varying float v_Attenuation;\n"
        + "uniform vec4 u_LightAttenuation;\n"
        + "void main() {\n"
        + "	float dist = 0.0;\n"
        + "	gl_Position = u_MVPMatrix * a_Position;\n"
        + "	V = u_MMatrix * a_Position;\n"
        + "	vec3 eyeDir = normalize(V.xyz - u_Camera_Position.xyz);\n"
        + "	N = normalize(u_NMatrix * a_Normal);\n"
        + "	v_ReflectDir = reflect(eyeDir, N);\n"
        + "	v_TextureCoord = a_TexCoordinate;\n"
        + "	v_Normal = a_Normal;\n"
        + "	dist = distance(V.xyz, u_LightPos);\n"
        + "	v_Attenuation = 1.0 / (u_LightAttenuation[1] + u_LightAttenuation[2] * dist + u_LightAttenuation[3] * dist * dist);\n"
        + "}\n";

        // The output color is the cube-map sample along v_ReflectDir plus u_AmbientColor times
        // u_AmbientIntensity, component by component.
        fragmentShaderSource = "precision mediump float;\n"
        + "varying vec2 v_TextureCoord;\n"
        + "varying vec3 v_ReflectDir;\n"
        + "uniform samplerCube u_CubeMapTexture;\n"
        + "varying vec3 N;\n"
        + "varying vec4 V;\n"
        + "varying vec3 v_Normal;\n"
        + "uniform vec4 u_AmbientColor;\n"
        + "uniform vec4 u_AmbientIntensity;\n"
        + "uniform vec3 u_LightPos;\n"
        + "varying float v_Attenuation;\n"
        + "uniform float u_LightPower;\n"
        + "void main() {\n"
        + "	float intensity = 0.0;\n"
        + "	vec3 L = vec3(0.0);\n"
        + "	L = normalize(u_LightPos - V.xyz);\n"
        + "	intensity += u_LightPower * max(dot(N, L), 0.1) * v_Attenuation;\n"
        + "	gl_FragColor = textureCube(u_CubeMapTexture, v_ReflectDir);\n"
        + "	gl_FragColor += u_AmbientColor * u_AmbientIntensity;}\n";
    }

    /**
     * Nine floats, the size of the 3x3 matrix that u_NMatrix expects.
     */
    private float[] normalMatrix = new float[9];

    /**
     * These handles stay at Java's default 0 until fetchLocations runs; after that, -1 means the
     * uniform is not active in the linked program.
     */
    private int nMatrixLocation;

	private int mMatrixLocation;

	private int ambientColorLocation;

	private int ambientIntensityLocation;

	private int lightPowerLocation;

	private int lightAttenuationLocation;

    @Override
    public void fetchLocations() {
        // Handles that have a slot in the shared locations object are stored there; the ones
        // specific to this shader go into the private fields.
        locations.mvpMatrix = GLES20.glGetUniformLocation(programId, "u_MVPMatrix");
		locations.lightPosition = GLES20.glGetUniformLocation(programId, "u_LightPos");
		locations.position = GLES20.glGetAttribLocation(programId, "a_Position");
		locations.normal = GLES20.glGetAttribLocation(programId, "a_Normal");
		locations.texture = GLES20.glGetUniformLocation(programId, "u_CubeMapTexture");
		locations.texCoord = GLES20.glGetAttribLocation(programId, "a_TexCoordinate");
		locations.cameraPosition = GLES20.glGetUniformLocation(programId, "u_Camera_Position");
		nMatrixLocation = GLES20.glGetUniformLocation(programId, "u_NMatrix");
		mMatrixLocation = GLES20.glGetUniformLocation(programId, "u_MMatrix");
		ambientColorLocation = GLES20.glGetUniformLocation(programId, "u_AmbientColor");
		ambientIntensityLocation = GLES20.glGetUniformLocation(programId, "u_AmbientIntensity");
		lightPowerLocation = GLES20.glGetUniformLocation(programId, "u_LightPower");
		lightAttenuationLocation = GLES20.glGetUniformLocation(programId, "u_LightAttenuation");
    }
}
