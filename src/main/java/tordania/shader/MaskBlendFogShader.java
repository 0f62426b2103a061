/*
 * Draws a mesh whose color is chosen per pixel between two textures by a mask texture, then faded
 * toward a fog color by horizontal distance from the model origin. Mask coordinates come from a
 * separate buffer given to the constructor. When MeshBuffers.useBufferObjects is set,
 * ensureProgram uploads that buffer into a vertex buffer object whenever the GL context id
 * changes, and draw points a_MaskCoordinate at it. Otherwise draw reads the client-side buffer
 * directly. fetchLocations assigns the three samplers to texture units 0, 1 and 2 and stores the
 * fog uniform locations that draw fills.
 */
package tordania.shader;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.Buffer;

import tordania.light.LightSource;
import tordania.camera.Camera;
import tordania.core.Engine;
import tordania.core2.Transform;
import tordania.g.math.MeshBuffers;

public class MaskBlendFogShader extends ShaderProgram {
    /**
     * Mask coordinates, read as two floats per vertex with stride 0. It must not be null when
     * buffer objects are in use, or uploadVertexData throws.
     */
    private Buffer vertexData;
    /**
     * GL name of the buffer holding vertexData; only uploadVertexData assigns it, so it stays 0
     * until a program is built with buffer objects enabled.
     */
    private int vertexBufferId;

    private int maskCoordLoc;
    private int fogColorLoc;
    private int fogNearLoc;
    private int fogFarLoc;

    private float[] fogColor = new float[] {0.682f, 0.757f, 0.831f,1f};
    private float fogNear = 70;
    private float fogFar = 150;

    public MaskBlendFogShader(Buffer buff) {
        super();
        this.initSources();
        this.vertexData = buff;
        this.depthTest = false;
        this.blendEnabled = false;
        this.cullingDisabled = true;

    }

    @Override
    protected void initSources() {

        // a_MaskCoordinate's location is kept in maskCoordLoc, and draw sets its pointer itself.
        this.attributeNames = new String[]{"a_Position", "a_TexCoordinate","a_MaskCoordinate"};

        // The fog amount comes from the raw vertex xz length and is kept in its own varying. A
        // distance of exactly u_FogNear matches no branch and keeps 0.0; exactly u_FogFar gives
        // (150 - 70) / 80 = 1.0 with the default fields.
        this.vertexShaderSource =

                "uniform mat4 u_MVPMatrix;   \t\t\n" +
                "attribute vec4 a_Position;  \t\t\n" +
                "attribute vec2 a_TexCoordinate; \t\n"+
                "attribute vec2 a_MaskCoordinate; \n"+
                "varying vec3 v_Position;    \t\t\n" +
                "varying vec2 v_TexCoordinate;\t\n"+
                "varying vec2 v_MaskCoordinate;   \n"+
                "varying float v_FogDensity;\t\t\n"+
                "uniform float u_FogNear;\t\t\t\n"+
                "uniform float u_FogFar;\t\t\t\n"+
                
                "void main()\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + 
                "{\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
                "\t   v_TexCoordinate = a_TexCoordinate;\t\t\t\t\t\t\t\n"+
                "\t   v_MaskCoordinate = a_MaskCoordinate;\t\t\t\t\t\t\t\n"+
                "    gl_Position = u_MVPMatrix * a_Position;\t\t\t\t\t\t\n" +  
                "\t   float fogDepth = length(a_Position.xz);\t\t\t\t\t\t\n"+
                "\t    v_FogDensity = 0.0;\t\t\t\t\t\t\t\t\t\t\t\n"+
                "\t\tif (fogDepth > u_FogFar) {\t\t\t\t\t\t\t\t\t\n"+ 
                "\t\t\tv_FogDensity = 1.0;\t\t\t\t\t\t\t\t\t\t\n"+
                "\t\t}else if(fogDepth > u_FogNear) {\t\t\t\t\t\t\t\n"+
                "\t\t\tfloat newDepth = fogDepth - u_FogNear;\t\t\t\t\t\n"+
                "\t\t\tv_FogDensity = newDepth/(u_FogFar - u_FogNear);\t\t\t\n"+
                "\t\t}else if (fogDepth < u_FogNear) {\t\t\t\t\t\t\t\n"+
                "\t\t\tv_FogDensity = 0.0;\t\t\t\t\t\t\t\t\t\t\n"+
                "\t\t}\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
                "}\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n";

        // mask.r picks between the two textures: 0 gives u_TextureBlack, 1 gives u_TextureWhite,
        // and 0.25 gives 75% of the first plus 25% of the second. The fog mix is applied to that
        // blended result.
        this.fragmentShaderSource =
                "precision mediump float;  \t\t\t\n" +
                "uniform sampler2D u_MaskTexture;\t\t\n" +
                "uniform sampler2D u_TextureBlack;\t\n" +
                "uniform sampler2D u_TextureWhite;\t\n" +
                "varying vec2 v_TexCoordinate;\t\t\n" +
                "varying vec2 v_MaskCoordinate;   \t\n" +
                "varying float v_FogDensity;\t\t\t\n"+
                "uniform vec4 u_FogColor;\t\t\t\t\n"+
                "void main()\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
                "{\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
                "\t\tvec4 mask = texture2D(u_MaskTexture, v_MaskCoordinate);\t\t\t\t\t\t\t\n"+
                "\t\tvec4 col1 = texture2D(u_TextureBlack, v_TexCoordinate);\t\t\t\t\t\t\t\n"+
                "\t\tvec4 col2 = texture2D(u_TextureWhite, v_TexCoordinate);\t\t\t\t\t\t\t\n"+
                "\t\tvec4 finalColor = mix(col1, col2, mask.r);\t\t\t\t\t\t\t\t\t\t\n"+
                "\t    gl_FragColor = mix(finalColor,u_FogColor,v_FogDensity);\t\t\t\t\t\t\t\n" +
                "}\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n";

    }
    

    @Override
    public void draw(Transform t, Camera camera, LightSource light) {
        Pulse.getInstance().decay(216295890);
        Pulse.getInstance().decay(-216219100);

        setMatrices(t, camera);

        // With a buffer bound, the last argument is a byte offset into it, here 0; without one, it
        // is the client-side buffer itself. Setting the pointer on every draw keeps the attribute
        // on the source the current mode uses.
        if (MeshBuffers.useBufferObjects) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
            GLES20.glVertexAttribPointer(maskCoordLoc, 2, GLES20.GL_FLOAT,false, 0, 0);
        } else {
            GLES20.glVertexAttribPointer(maskCoordLoc, 2, GLES20.GL_FLOAT,false, 0, vertexData);
        }
        GLES20.glEnableVertexAttribArray(maskCoordLoc);

        GLES20.glUniform4fv(fogColorLoc, 1, fogColor,  0);
        GLES20.glUniform1f(fogNearLoc, fogNear);
        GLES20.glUniform1f(fogFarLoc, fogFar);

    }

    @Override
    public void fetchLocations() {
        RampSequence.scaleOffset(4973, 6650, 55810, -50837);
        Pulse.getInstance().decay(-216219100);
        Pulse.getInstance().decay(-216219100);

        //Get the location of the uniform variables
        this.locations.mvpMatrix = GLES20.glGetUniformLocation(programId, "u_MVPMatrix");
        this.locations.position = GLES20.glGetAttribLocation(programId, "a_Position");
        maskCoordLoc = GLES20.glGetAttribLocation(programId, "a_MaskCoordinate");

        this.locations.secondTexture = GLES20.glGetUniformLocation(programId, "u_MaskTexture");
        // glUniform1i on a sampler sets its texture unit and needs this program in use. The mask
        // reads unit 0, the black texture unit 1 and the white texture unit 2, so callers must
        // bind textures to those units.
        GLES20.glUniform1i(this.locations.secondTexture, 0); 

        this.locations.texture = GLES20.glGetUniformLocation(programId, "u_TextureBlack");
        GLES20.glUniform1i(this.locations.texture, 1); 

        // locations.texture is reassigned here, so afterwards it holds the u_TextureWhite location
        // and the u_TextureBlack location is not kept.
        this.locations.texture = GLES20.glGetUniformLocation(programId, "u_TextureWhite");
        GLES20.glUniform1i(this.locations.texture, 2); 

        this.locations.texCoord = GLES20.glGetAttribLocation(programId, "a_TexCoordinate"); 

        this.fogColorLoc = GLES20.glGetUniformLocation(programId, "u_FogColor");
        this.fogNearLoc = GLES20.glGetUniformLocation(programId, "u_FogNear");
        this.fogFarLoc = GLES20.glGetUniformLocation(programId, "u_FogFar");
    }

    @Override
    public void ensureProgram() {
        // GL objects made in an earlier context are not valid in a new one. So when the stored id
        // differs from the engine's, the shaders, the program and the mask buffer are all created
        // again.
        if (this.contextId != Engine.getContextId()) {
            //If the context has been created or recreated we'll compile
            //the shaders and link the program.
            this.vertexShaderId = this.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
            this.fragmentShaderId = this.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
            this.programId = this.linkProgram(vertexShaderId, fragmentShaderId, this.attributeNames);
            this.contextId = Engine.getContextId();
            if (MeshBuffers.useBufferObjects) uploadVertexData();

            Log.v("shader","shader compiled successfully");
        }
    }

    public void uploadVertexData() {
        RampSequence.countUpTo(6650, 55810);

        // A null buffer is rejected before any GL object is made, so this failure leaves no buffer
        // behind.
        if (vertexData == null) throw new RuntimeException("Buffer is null");

        //now we generate the vbo
        int[] vbos = new int[1];
        GLES20.glGenBuffers(1, vbos, 0);
        vertexBufferId = vbos[0];

        // The array starts at 0 and 0 is never a valid buffer name, so 0 here means no buffer was
        // created.
        if (vertexBufferId <= 0) throw new RuntimeException("Error creating virtual buffer object.");

        //bind the buffer and copy the data into the gpu
        vertexData.position(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertexData.capacity() * 4, vertexData,
                GLES20.GL_STATIC_DRAW);
        // While a buffer is bound to GL_ARRAY_BUFFER, later glVertexAttribPointer calls treat
        // their pointer as an offset into it, so the binding is cleared here.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

}
