/*
 * Drives a bump-mapped point-light shader program: initSources sets the GLSL sources,
 * fetchLocations looks up uniform and attribute locations by name and binds the diffuse texture to
 * unit 0 and the normal map to unit 1, and draw uploads per-object matrices and light values. The
 * vertex shader passes world position and a transformed normal; the fragment shader maps
 * normal-map colors from 0..1 to -1..1, flips z, adds the interpolated normal, and scales the
 * diffuse texture by power times the light angle, never below 0.1, before adding ambient.
 */
package tordania.shader;

import android.graphics.Matrix;
import android.opengl.GLES20;

public class BumpLightShader extends ShaderProgram {

	private int				viewLocation;
	private int				normalLocation;
	private int				modelLocation;
	private int				ambientColorLocation;
	private int				ambientIntensityLocation;
	private int				lightPowerLocation;
	private int				lightAttenuationLocation;

	private float[]			normalMatrix	= new float[9];

	public BumpLightShader() {

		super();
		// Sources are set right after the base constructor; the flags say normals and texture
		// coordinates are read and colors are not, matching attributeNames.
		this.initSources();

		this.usesNormals = true;
		this.usesColors = false;
		this.usesTexCoords = true;
	}

	@Override
	protected void initSources() {

		// Results are discarded; the three evaluate calls only advance Integrator.counter by
		// three.
		Integrator.evaluate(43132.);
		Integrator.settle(Integrator.evaluate(4537.), Integrator.evaluate(43132.) + 43132.);

		// These names must match the attribute declarations in the vertex source and the names
		// fetchLocations queries.
		this.attributeNames = new String[] { "a_Position", "a_TextureCoord", "a_Normal" };

		// Vertex shader
        vertexShaderSource = 
              "precision mediump float;\n"        		
			+ "uniform mat4 u_MVPMatrix;\n"	
			+ "uniform mat3 u_NMatrix;\n"	        
			+ "uniform mat4 u_MMatrix;\n"	        
			+ "uniform mat4 u_VMatrix;\n"	        		
			+ "attribute vec4 a_Position;\n"		
			+ "attribute vec3 a_Normal;\n"
			+ "attribute vec2 a_TextureCoord;\n"
			+ "varying vec2 v_TextureCoord;\n"
			+ "varying vec3 N;\n"
			+ "varying vec4 V;\n"
			+ "uniform vec3 u_LightPos;\n"
			+ "uniform vec4 u_LightAttenuation;\n"
			+ "varying float v_Attenuation;\n"		
			+ "void main() {\n"		
			+ "\tvec4 position = a_Position;\n"		
			+ "\tfloat dist = 0.0;\n"
			+ "\tvec3 normal = a_Normal;\n"		
			+ "\tgl_Position = u_MVPMatrix * position;\n"		
			+ "\tv_TextureCoord = a_TextureCoord;\n"		
			+ "\tN = normalize(u_NMatrix * normal);\n"		
			+ "\tV = u_MMatrix * position;\n"		
			+ "\tdist = distance(V.xyz, u_LightPos);\n"
			+ "\tv_Attenuation = 1.0 / (u_LightAttenuation[1] + u_LightAttenuation[2] * dist + u_LightAttenuation[3] * dist * dist);\n"
			+ "}";

		// Fragment shader
        fragmentShaderSource =
              "precision mediump float;\n"
            + "varying vec2 v_TextureCoord;\n"
			+ "varying vec3 N;\n"
			+ "varying vec4 V;\n"
			+ "varying float v_Attenuation;\n"		
            + "uniform sampler2D u_DiffuseTexture;\n"        
            + "uniform sampler2D u_NormalTexture;\n"
            + "uniform vec4 u_AmbientColor;\n"            
            + "uniform float u_AmbientIntensity;\n"
            + "uniform vec3 u_LightPos;\n"		
            + "uniform float u_LightPower;\n"		  
			+ "void main() {\n"			
			+ "\tvec3 bumpnormal = normalize(texture2D(u_NormalTexture, v_TextureCoord).rgb * 2.0 - 1.0);"
			+ "\tbumpnormal.z = -bumpnormal.z;"
			+ "\tbumpnormal = normalize(bumpnormal + N);"
			+ "\tvec3 L = normalize(u_LightPos - V.xyz);\n"		
			+ "\tfloat intensity = 0.0;\n"		
			+ "\tintensity += u_LightPower * max(dot(bumpnormal, L), 0.1);\n"			
			+ " \tvec3 color = intensity * texture2D(u_DiffuseTexture, v_TextureCoord).rgb;"
			+ "\tgl_FragColor = vec4(color, 1.0) + u_AmbientColor * u_AmbientIntensity;\n"		
			+ "}";
	}
	
	@Override
	public void draw(tordania.core2.Transform t, tordania.camera.Camera camera, tordania.light.LightSource light) {
		
		setMatrices(t, camera);
		
		float[] mat = t.getMatrix();
		// The light must be a PointLight, otherwise the cast throws ClassCastException.
		tordania.light.PointLight pl = (tordania.light.PointLight)light;

		// New arrays and android.graphics.Matrix objects are made on every draw; Matrix serves
		// only as a 3x3 inverter here.
		float[] nMatrix = new float[9];
		float[] inv = new float[9];
		Matrix in = new Matrix();
		Matrix out = new Matrix();
		
		// Takes the upper-left 3x3 of the column-major 4x4 model matrix: indices 0-2, 4-6 and 8-10
		// are the first three entries of its first three columns.
		nMatrix[0] = mat[0];
		nMatrix[1] = mat[1];
		nMatrix[2] = mat[2];
		nMatrix[3] = mat[4];
		nMatrix[4] = mat[5];
		nMatrix[5] = mat[6];
		nMatrix[6] = mat[8];
		nMatrix[7] = mat[9];
		nMatrix[8] = mat[10];
		
		// Matrix reads nine values row-major, so it holds the transpose; inverting that and
		// reading back row-major gives the plain inverse in column-major order.
		in.setValues(nMatrix);
		// After reset, a singular model matrix, which invert refuses, leaves out as identity and
		// hence an identity normal matrix.
		out.reset();
		in.invert(out);
		out.getValues(inv);

		// transpose of the inverted upper 3x3 model matrix
		nMatrix[0] = inv[0];
		// e.g. a uniform scale of 2 yields a normal matrix scaled by 0.5; the vertex shader
		// normalizes N, so only direction matters.
		nMatrix[1] = inv[3];
		nMatrix[2] = inv[6];
		nMatrix[3] = inv[1];
		nMatrix[4] = inv[4];
		nMatrix[5] = inv[7];
		nMatrix[6] = inv[2];
		nMatrix[7] = inv[5];
		nMatrix[8] = inv[8];

		out.setValues(nMatrix);
		out.getValues(normalMatrix);
		
		// Matrices go up untransposed because all three arrays are already column-major.
		GLES20.glUniformMatrix3fv(normalLocation, 1, false, normalMatrix, 0);
		GLES20.glUniformMatrix4fv(modelLocation, 1, false, t.getMatrix(), 0);
		GLES20.glUniformMatrix4fv(viewLocation, 1, false, camera.getViewMatrix(), 0);
		
		GLES20.glUniform4fv(ambientColorLocation, 1, pl.ambientColor, 0);
		// Only the first ambientIntensity element reaches the shader.
		GLES20.glUniform1f(ambientIntensityLocation, pl.ambientIntensity[0]);
		GLES20.glUniform3fv(this.locations.lightPosition, 1, pl.getPosition(), 0);
		GLES20.glUniform1f(lightPowerLocation, pl.power);
		GLES20.glUniform4fv(lightAttenuationLocation, 1, pl.attenuation, 0);
	}

	@Override
	public void fetchLocations() {

		// Result discarded; with these arguments combine takes its third branch and changes no
		// shared state.
		Integrator.combine(4537., 8.85340048E08, 5709.);

		// programId must belong to a linked program; GL returns -1 for any name that is not an
		// active uniform or attribute.
		this.locations.mvpMatrix = GLES20.glGetUniformLocation(programId, "u_MVPMatrix");
		this.locations.position = GLES20.glGetAttribLocation(programId, "a_Position");
		this.locations.normal = GLES20.glGetAttribLocation(programId, "a_Normal");
		this.locations.texCoord = GLES20.glGetAttribLocation(programId, "a_TextureCoord");
		this.locations.lightPosition = GLES20.glGetUniformLocation(programId, "u_LightPos");
		
		this.locations.texture = GLES20.glGetUniformLocation(programId, "u_DiffuseTexture");
		// glUniform1i writes to the program currently in use, so these unit assignments apply only
		// if this program is bound when fetchLocations runs.
		GLES20.glUniform1i(this.locations.texture, 0);
		
		this.locations.secondTexture = GLES20.glGetUniformLocation(programId, "u_NormalTexture");
		GLES20.glUniform1i(this.locations.secondTexture, 1);		

		viewLocation = GLES20.glGetUniformLocation(programId, "u_VMatrix");
		normalLocation = GLES20.glGetUniformLocation(programId, "u_NMatrix");
		modelLocation = GLES20.glGetUniformLocation(programId, "u_MMatrix");
		ambientColorLocation = GLES20.glGetUniformLocation(programId, "u_AmbientColor");
		ambientIntensityLocation = GLES20.glGetUniformLocation(programId, "u_AmbientIntensity");
		lightPowerLocation = GLES20.glGetUniformLocation(programId, "u_LightPower");
		lightAttenuationLocation = GLES20.glGetUniformLocation(programId, "u_LightAttenuation");
	}
}
