package app.shader2;

import app.shader.VertexShader;

/**
 * Vertex shader that transforms the position by u_MVPMatrix and hands the texture coordinate on.
 */
public class TextureVertexShader extends VertexShader {

    @Override
    public String[] attributes() {
        return new String[] {"a_Position", "a_TexCoordinate"};
    }

    @Override
    protected String source() {
        return "uniform mat4 u_MVPMatrix;      \n" +
                "attribute vec4 a_Position;     \n" +
                "attribute vec2 a_TexCoordinate;\n" +
                "varying vec2 v_TexCoordinate;  \n" +
                "void main()                    \n" +
                "{                              \n" +
                "   v_TexCoordinate = a_TexCoordinate;\n" +
                "   gl_Position = u_MVPMatrix * a_Position;\n" +
                "}                              \n";
    }

}
