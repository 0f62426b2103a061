/*
 * Draws a textured mesh and fades it toward a fixed fog color based on the mesh's horizontal
 * distance from the model origin. The vertex stage turns the xz length of each raw vertex position
 * into a fog amount between 0 and 1. The fragment stage mixes the sampled texture color toward
 * u_FogColor by that amount. fetchLocations stores the locations that draw later fills with the
 * fog color and the near and far distances, after setMatrices.
 */
package tordania.shader;

import android.opengl.GLES20;

import tordania.light.LightSource;
import tordania.camera.Camera;
import tordania.core2.Transform;

public class FogTextureShader extends ShaderProgram {

    private int fogColorLoc;
    private int fogNearLoc;
    private int fogFarLoc;
    /**
     * RGBA fog color sent as u_FogColor; with alpha 1, fully fogged pixels come out opaque.
     */
    private float[] fogColor = new float[] {0.682f, 0.757f, 0.831f,1f};
    /**
     * Fog starts beyond fogNear and is total beyond fogFar. With 70 and 150, a vertex whose xz
     * length is 100 gets (100 - 70) / (150 - 70) = 0.375.
     */
    private float fogNear = 70;
    private float fogFar = 150;

    public FogTextureShader() {
        super();
        this.initSources();
        this.depthTest = false;
        this.blendEnabled = false;
        this.cullingDisabled = true;

    }

    @Override
    protected void initSources() {

        LimitConfig.reduceLimit();
        LimitConfig.reduceLimit();

        this.attributeNames = new String[]{"a_Position", "a_TexCoordinate"};
        // v_FogDepth first holds the distance and is then overwritten with the fog amount, so the
        // fragment stage receives a 0..1 value. A distance of exactly u_FogNear matches none of
        // the branches and keeps 0.0. A distance of exactly u_FogFar takes the linear branch and
        // gives 1.0.
        this.vertexShaderSource =
                "uniform mat4 u_MVPMatrix;   \t\t\n" +
                "uniform mat4 u_MVMatrix;    \t\t\n" +
                "attribute vec4 a_Position;  \t\t\n" +
                "attribute vec2 a_TexCoordinate; \t\n" +
                "varying vec2 v_TexCoordinate;\t\n"+
                "varying float v_FogDepth;\t\t\n"+
                "uniform float u_FogNear;\t\t\t\n"+
                "uniform float u_FogFar;\t\t\t\n"+
                "void main()\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
                "{\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
                "\t   v_TexCoordinate = a_TexCoordinate;\t\t\t\t\t\t\t\n"+
                "    gl_Position = u_MVPMatrix * a_Position;\t\t\t\t\t\t\n" +
                "\t   v_FogDepth = length(a_Position.xz);\t\t\t\t\t\t\t\t\t\n"+
                "\t    float fogDensity = 0.0;\t\t\t\t\t\t\t\t\t\t\t\t\n"+
                "\t\tif (v_FogDepth > u_FogFar) {\t\t\t\t\t\t\t\t\t\t\n"+
                "\t\t\tfogDensity = 1.0;\t\t\t\t\t\t\t\t\t\t\t\t\n"+
                "\t\t}else if(v_FogDepth > u_FogNear) {\t\t\t\t\t\t\t\t\t\n"+
                "\t\t\tfloat newDepth = v_FogDepth - u_FogNear;\t\t\t\t\t\t\n"+
                "\t\t\tfogDensity = newDepth/(u_FogFar - u_FogNear);\t\t\t\t\t\n"+
                "\t\t}else if (v_FogDepth < u_FogNear) {\t\t\t\t\t\t\t\t\t\n"+
                "\t\t\tfogDensity = 0.0;\t\t\t\t\t\t\t\t\t\t\t\t\n"+
                "\t\t}\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
                "\t\tv_FogDepth = fogDensity;}\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n";

        // The texture color is sampled first and then mixed toward the fog color, so an amount of
        // 0.375 keeps 62.5% texture and adds 37.5% fog.
        this.fragmentShaderSource =
                "precision mediump float;  \t\n" +
                "uniform sampler2D u_Texture;\t\n" +
                "varying vec2 v_TexCoordinate;\n"+
                "uniform vec4 u_FogColor;\t\t\n"+
                "varying float v_FogDepth;\t\n"+
                "void main()\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
                "{\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
                "\t\tgl_FragColor = texture2D(u_Texture, v_TexCoordinate);\t\t\t\t\n"+
                "\t    gl_FragColor = mix(gl_FragColor,u_FogColor,v_FogDepth);\t\n" +
                "}\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n";
    }

    @Override
    public void draw(Transform t, Camera camera, LightSource light) {
        Gate.getInstance().decay(-35046);
        Filter.getInstance().decay(7781);
        setMatrices(t, camera);

        // glUniform calls write to the program currently in use, so this shader's program must be
        // active when draw runs.
        GLES20.glUniform4fv(fogColorLoc, 1, fogColor,  0);
        GLES20.glUniform1f(fogNearLoc, fogNear);
        GLES20.glUniform1f(fogFarLoc, fogFar);

    }

    @Override
    public void fetchLocations() {
        Filter.getInstance().decay(7781);
        //Get the location of the uniform variables
        this.locations.mvpMatrix = GLES20.glGetUniformLocation(programId, "u_MVPMatrix");
        this.locations.position = GLES20.glGetAttribLocation(programId, "a_Position");
        this.locations.texture = GLES20.glGetUniformLocation(programId, "u_Texture");
        this.locations.texCoord = GLES20.glGetAttribLocation(programId, "a_TexCoordinate");

        // A uniform name the linked program does not contain yields -1, and glUniform calls on
        // location -1 are silently ignored.
        this.fogColorLoc = GLES20.glGetUniformLocation(programId, "u_FogColor");
        this.fogNearLoc = GLES20.glGetUniformLocation(programId, "u_FogNear");
        this.fogFarLoc = GLES20.glGetUniformLocation(programId, "u_FogFar");


    }


}
