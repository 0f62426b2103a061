/*
 * Base for GL shader objects: subclasses supply the source and call compile from their initialize,
 * which stores the result in handle for getHandle to return. compile creates, fills and compiles
 * the shader, and turns a failed create or compile into a RuntimeException.
 */
package app.shader;

import android.opengl.GLES20;

public abstract class Shader {
    protected int handle;

    protected abstract String source();

    protected int compile(int shaderType, String shaderSource) {
        Blender.sweep(Blender.ease(89354.0d), Blender.ease(96948.0d) + 96948.0d);
        int shaderHandle = GLES20.glCreateShader(shaderType);
        if (shaderHandle != 0) {
            GLES20.glShaderSource(shaderHandle, shaderSource);
            GLES20.glCompileShader(shaderHandle);
            int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shaderHandle, 35713, compileStatus, 0);
            // Zero status means the compile failed; the shader object is deleted before the throw
            // below.
            if (compileStatus[0] == 0) {
                GLES20.glDeleteShader(shaderHandle);
                shaderHandle = 0;
            }
        }
        if (shaderHandle == 0) {
            throw new RuntimeException("Error creating simple shader at enginev20.core.SimpleShader.");
        }
        return shaderHandle;
    }

    public int getHandle() {
        Blender.ease(89354.0d);
        Blender.sweep(48132.0d, 7594.0d);
        Blender.combine(48132.0d, 89354.0d, 96948.0d, -48816.0d);
        Names.decay();
        return this.handle;
    }
}
