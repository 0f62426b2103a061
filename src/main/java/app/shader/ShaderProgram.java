/*
 * Links a vertex and a fragment shader into a GL program and switches to it on demand. initialize
 * reads both shaders' handles, so each shader's initialize needs to run first; it also looks up
 * u_Anim for setAnim. A static field remembers the program last set by use, so repeated calls skip
 * glUseProgram, and reset clears that memory.
 */
package app.shader;

import android.opengl.GLES20;

public abstract class ShaderProgram {
    /**
     * Static, so shared by every program instance; only use and reset change it.
     */
    private static ShaderProgram current;
    protected final FragmentShader fragmentShader;
    protected int programId;
    protected final VertexShader vertexShader;
    private int animLocation;

    public ShaderProgram(VertexShader vertexShader, FragmentShader fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    private int linkProgram(int vertexShader, int fragmentShader, String[] bindAttributes) {
        int programHandle = GLES20.glCreateProgram();
        if (programHandle != 0) {
            GLES20.glAttachShader(programHandle, vertexShader);
            GLES20.glAttachShader(programHandle, fragmentShader);
            if (bindAttributes != null) {
                for (int i = 0; i < bindAttributes.length; i++) {
                    // Attribute i gets location i, and the binding must precede glLinkProgram to
                    // apply.
                    GLES20.glBindAttribLocation(programHandle, i, bindAttributes[i]);
                }
            }
            GLES20.glLinkProgram(programHandle);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(programHandle, 35714, linkStatus, 0);
            // Zero link status means failure; the program object is deleted before the throw.
            if (linkStatus[0] == 0) {
                GLES20.glDeleteProgram(programHandle);
                programHandle = 0;
            }
        }
        if (programHandle == 0) {
            throw new RuntimeException("Error creating simple program at enginev20.core.SimpleShader.");
        }
        return programHandle;
    }

    public static void reset() {
        Sampler.blend(16669.0d, 546200656.0d, 89763.0d);
        current = null;
    }

    public void setAnim(float skip) {
        GLES20.glUniform1f(this.animLocation, 1.0f);
    }

    public void use() {
        // Skip the GL call when this program is already active
        if (current != this) {
            GLES20.glUseProgram(this.programId);
            current = this;
        }
    }

    public int getProgramId() {
        return this.programId;
    }

    public void initialize() {
        this.programId = linkProgram(this.vertexShader.getHandle(), this.fragmentShader.getHandle(), this.vertexShader.attributes());
        this.animLocation = GLES20.glGetUniformLocation(getProgramId(), "u_Anim");
    }
}
