/*
 * Supplies GLSL source whose fragment takes its color from u_Texture, replaces alpha with the red
 * channel of u_AlphaTexture, and scales that alpha by u_Anim. Before returning, it runs
 * DelayHelper and BlendTextureHelper arithmetic.
 */
package app.shader2;

import app.shader.FragmentShader;

/**
 * Fragment shader that samples the color from one texture and the alpha from the red channel of a
 * second texture, scaled by u_Anim.
 */
public class TextureFragmentShader extends FragmentShader {

    @Override
    protected String source() {
        // difference and adjust only read DelayHelper's fields and change nothing.
        DelayHelper.difference();
        DelayHelper.adjust(DelayHelper.limit);
        // The two computeStep calls advance BlendTextureHelper.counter by two per source() call;
        // the blendValues calls change no state.
        BlendTextureHelper.computeRamp(BlendTextureHelper.computeStep(85803), BlendTextureHelper.computeStep(57578) + 57578);
        BlendTextureHelper.blendValues(29388, 85803, 57578, -28190);
        BlendTextureHelper.blendValues(29388, 85803, 57578, -28190);
        // Example: red 0.8 in the alpha texture and u_Anim 0.5 give alpha 0.4, whatever alpha
        // u_Texture held.
        return "precision mediump float;       \n" +
                    "uniform float u_Anim;      \t\t\t\n" +
                "uniform sampler2D u_Texture; \n" +
                "uniform sampler2D u_AlphaTexture;\n" +
                "varying vec2 v_TexCoordinate;\n" +
                "void main()                    \n" +
                "{                              \n" +
                "   gl_FragColor = texture2D(u_Texture, v_TexCoordinate);     \n" +
                "  gl_FragColor.a = texture2D(u_AlphaTexture, v_TexCoordinate).r;\n" +
                "   gl_FragColor.a*= u_Anim;     \n" +
                "}                              \n";
    }

}
