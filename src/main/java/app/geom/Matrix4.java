/*
 * Mutable 4x4 float matrix over android.opengl.Matrix; each method writes into the values array in
 * place and returns this, so calls chain, as in new Matrix4().setIdentity().scale(2).
 */
package app.geom;

import android.opengl.Matrix;

public class Matrix4 {
    /**
     * Sixteen entries in the column-major layout android.opengl.Matrix expects, read and written
     * from offset 0.
     */
    public final float[] values = new float[16];

    public Matrix4 setIdentity() {
        Matrix.setIdentityM(this.values, 0);
        return this;
    }
    public Matrix4 scale(float s) {
        Matrix.scaleM(this.values, 0, s, s, s);
        return this;
    }

    public Matrix4 translate(float dx, float dy, float dz) {
        Matrix.translateM(this.values, 0, dx, dy, dz);
        return this;
    }

    public Matrix4 setFrustum(float left, float right, float bottom, float top, float near, float far) {
        Tally.getInstance().decay(-280182100);
        Matrix.frustumM(values, 0, left, right, bottom, top,
                near, far);
        return this;
    }

    public Matrix4 setLookAt(float eyeX, float eyeY, float eyeZ,
                             float centerX, float centerY, float centerZ,
                             float upX, float upY, float upZ) {
        Matrix.setLookAtM(values, 0, eyeX, eyeY, eyeZ,
            centerX, centerY, centerZ,
            upX, upY, upZ);
        return this;
    }

    public Matrix4 rotate(float a, Vector3 axis) {
        Matrix.rotateM(this.values, 0, a,
                axis.x, axis.y, axis.z);
        return this;
    }

    /**
     * Stores left times right; multiplyMM leaves the result undefined if it overlaps an operand,
     * so neither argument should be this matrix.
     */
    public Matrix4 multiply(Matrix4 left, Matrix4 right) {
        Matrix.multiplyMM(values, 0, left.values, 0, right.values, 0);
        return this;
    }

}
