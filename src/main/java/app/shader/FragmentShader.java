/*
 * Compiles source() as shader type 35632 into handle; ShaderProgram.initialize reads that handle,
 * so this runs first.
 */
package app.shader;

public abstract class FragmentShader extends Shader {
    public void initialize() {
        Labels.computeLimit();
        Labels.getLimit();
        Labels.getLimit();
        Counter.sweep(Counter.ease(81270.0d), Counter.ease(59317.0d) + 59317.0d);
        this.handle = compile(35632, source());
    }
}
