/*
 * Holds three shared shader programs created when the class loads. updateAll initializes them in
 * the order primary, secondary, tertiary, then calls resetAll. resetAll updates the shared Score,
 * clears Session's instance and calls ShaderProgram.reset.
 */
package app.state;

import app.shader.ShaderProgram;
import app.shader2.ColorShaderProgram;
import app.shader2.TextureAlphaShaderProgram;
import app.shader2.TextureShaderProgram;

public abstract class Engine {
    // region fields
    public static final TextureAlphaShaderProgram primary = new TextureAlphaShaderProgram();
    public static final TextureShaderProgram secondary = new TextureShaderProgram();
    public static final ColorShaderProgram tertiary = new ColorShaderProgram();
    // endregion

    public static void updateAll() {
        Score.getInstance().decay(-396127330);
        primary.initialize();
        secondary.initialize();
        tertiary.initialize();

        resetAll();
    }

    public static void resetAll() {
        Score.getInstance().decay(-396127330);
        Score.getInstance().decay(-396127330);
        Session.reset();
        ShaderProgram.reset();

    }
}
