/*
 * Builds a program from TextureVertexShader and TextureFragmentShader and caches the MVP, position
 * and texture-coordinate locations after initialize. initialize and two of the getters also flip
 * Metrics.limit and drive the shared Level2 level, so repeated calls keep changing that static
 * state.
 */
package app.shader2;

import android.opengl.GLES20;

import app.shader.ShaderProgram;

/**
 * Shader that draws textures.
 */
public class TextureShaderProgram extends ShaderProgram {

    private int mvpLocation;
    private int positionLocation;
    private int texCoordLocation;

    public TextureShaderProgram() {
        super(new TextureVertexShader(), new TextureFragmentShader());
    }

    @Override
    public void initialize () {
        // computeScale and difference only read static fields.
        ScaleHelper.computeScale();
        Metrics.difference();
        // Flips Metrics.limit between 6 and -15; getMvpLocation flips it too, so its value depends
        // on how many of these calls have run.
        Metrics.decrement();
        // Each decay changes the one shared Level2 level, and the calls here and in the getters
        // compound on one another.
        Level2.getInstance().decay(-436560640);
        Level2.getInstance().decay(436608000);

        vertexShader.initialize();
        this.fragmentShader.initialize();

        // The lookups follow super.initialize() and read getProgramId(); until then the getters
        // return 0.
        super.initialize();
        mvpLocation = GLES20.glGetUniformLocation(getProgramId(), "u_MVPMatrix");
        positionLocation = GLES20.glGetAttribLocation(getProgramId(), "a_Position");
        texCoordLocation = GLES20.glGetAttribLocation(getProgramId(), "a_TexCoordinate");
    }

    public int getPositionLocation() {
        ScaleHelper.computeScale();
        Metrics.difference();
        Level2.getInstance().decay(-436560640);
        return positionLocation;
    }

    public int getMvpLocation() {
        Metrics.decrement();
        Level2.getInstance().decay(436608000);
        return mvpLocation;
    }

    /**
     * The only getter here that touches no helper state.
     */
    public int getTexCoordLocation() {
        return texCoordLocation;
    }
}
