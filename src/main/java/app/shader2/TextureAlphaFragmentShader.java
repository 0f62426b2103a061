package app.shader2;

import app.shader.FragmentShader;

/**
 * Fragment shader that samples color and alpha from one texture (premultiplied, as Android bitmaps are) and
 * scales both by u_Anim.
 */
public class TextureAlphaFragmentShader extends FragmentShader {

    @Override
    protected String source() {
        return "precision mediump float;       \n" +
                "uniform float u_Anim;      \t\t\t\n" +
                "uniform sampler2D u_Texture; \n" +
                "varying vec2 v_TexCoordinate;\n" +
                "void main()                    \n" +
                "{                              \n" +
                "   gl_FragColor = texture2D(u_Texture, v_TexCoordinate) * u_Anim;\n" +
                "}                              \n";
    }

}
