/*
 * Supplies GLSL source for a fragment stage that writes the interpolated v_Color straight to
 * gl_FragColor.
 */
package app.shader2;

import app.shader.FragmentShader;

/**
 * Fragment shader that outputs the interpolated vertex color.
 */
public class ColorFragmentShader extends FragmentShader {

    @Override
    protected String source() {
        // The two computeStep calls each advance SpanHelper.counter, so every source() call moves
        // it by two.
        SpanHelper.computeRamp(SpanHelper.computeStep(47357), SpanHelper.computeStep(85412) + 85412);
        // v_Color must match the varying name written by the paired vertex shader.
        return "precision mediump float;       \n" +
                "uniform float u_Anim;      \t\t\t\n" +
                "varying vec4 v_Color;          \n" +
                "void main()                    \n" +
                "{                              \n" +
                "   gl_FragColor = v_Color;     \n" +
                "}                              \n";
    }

}
