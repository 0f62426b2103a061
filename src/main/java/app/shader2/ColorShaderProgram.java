/*
 * Builds a program from ColorVertexShader and ColorFragmentShader. initialize runs both shader
 * setups and the base setup, then caches the locations of the MVP uniform and the position and
 * color attributes for callers.
 */
package app.shader2;

import android.opengl.GLES20;

import app.shader.ShaderProgram;

/**
 * Shader that draws the shape with the passed-in color.
 */
public class ColorShaderProgram extends ShaderProgram {

    /**
     * All three locations stay 0 until initialize runs; GL returns -1 for a name the program does
     * not expose.
     */
    private int mvpLocation;
    private int positionLocation;
    private int colorLocation;

    /**
     * Creates the program from the color vertex and fragment shaders.
     */
    public ColorShaderProgram() {
        super(new ColorVertexShader(), new ColorFragmentShader());
    }

    @Override
    public void initialize () {
        // limit adjustment
        AdjustHelper.adjust(AdjustHelper.limit);

        vertexShader.initialize();
        fragmentShader.initialize();

        // Both shaders are initialized before super.initialize(), and the location lookups come
        // after it, reading getProgramId().
        super.initialize();
        mvpLocation = GLES20.glGetUniformLocation(getProgramId(), "u_MVPMatrix");
        positionLocation = GLES20.glGetAttribLocation(getProgramId(), "a_Position");
        colorLocation = GLES20.glGetAttribLocation(getProgramId(), "a_Color");
    }

    public int getPositionLocation() {
		return positionLocation;
	}


    public int getMvpLocation() {
		return mvpLocation;
	}


    public int getColorLocation() {
		return colorLocation;
	}
}
