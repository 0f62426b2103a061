/*
 * Compiles source() as shader type 35633; attributes lists names whose array order ShaderProgram
 * uses as locations.
 */
package app.shader;

public abstract class VertexShader extends Shader {
    public abstract String[] attributes();

    public void initialize() {
        Tags.flip(Tags.scale);
        Tags.decay();
        this.handle = compile(35633, source());
    }
}
