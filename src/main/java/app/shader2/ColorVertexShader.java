package app.shader2;

import app.shader.VertexShader;

/**
 * Vertex shader that transforms the position by u_MVPMatrix and hands the vertex color on.
 */
public class ColorVertexShader extends VertexShader {

    @Override
    public String[] attributes() {
        return new String[] {"a_Position", "a_Color"};
    }

    @Override
    protected String source() {
        return "uniform mat4 u_MVPMatrix;      \n" +
                "attribute vec4 a_Position;     \n" +
                "attribute vec4 a_Color;        \n" +
                "varying vec4 v_Color;          \n" +
                "void main()                    \n" +
                "{                              \n" +
                "   v_Color = a_Color;          \n" +
                "   gl_Position = u_MVPMatrix * a_Position;\n" +
                "}                              \n";
    }

}
