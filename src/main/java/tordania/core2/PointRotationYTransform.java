/*
 * Keeps a four-value pose, with position in slots 0–2 and a single Y-axis angle in degrees in slot
 * 3, plus a per-axis scale, and builds a 4x4 OpenGL model matrix from them. Mutators raise the
 * dirty flag, and getMatrix rebuilds the translation, Y rotation and scale only while that flag is
 * set, then clears it. Later calls return the cached array until the next change. Any request to
 * get, set or add an X or Z rotation throws IllegalArgumentException. A separate 3x3 Y rotation is
 * produced only by rebuildRotation or buildRotationY.
 */
package tordania.core2;

import android.opengl.Matrix;

import tordania.geom.Axis;

public class PointRotationYTransform implements Transform {

    /**
     * Null until buildRotationY runs; getRotationMatrix returns whatever the last build stored.
     */
    private float rotationMatrix[];
    private float matrix[] = new float[16];
    private float scale[] = new float[]{1, 1, 1};
    private boolean dirty = true;
    private float pose[] = new float[4];

    public PointRotationYTransform(float x, float y, float z, float rotation) {
        pose[0] = x;
        pose[1] = y;
        pose[2] = z;
        pose[3] = rotation;
    }

    @Override
    public float getPosition(Axis a) {
        return pose[a.getIndex()];
    }

    @Override
    public void setScale(float f) {
        scale = new float[3];
        scale[0] = f;
        scale[1] = f;
        scale[2] = f;
        dirty = true;
    }

    @Override
    public void setPosition(float x, float y, float z) {
        this.pose[0] = x;
        this.pose[1] = y;
        this.pose[2] = z;
        dirty = true;
    }

    @Override
    public void copyFrom(Transform t) {
        dirty = true;
        // Only the position is copied directly, so the source pose must hold at least three
        // values.
        System.arraycopy(t.getPose(), 0, pose, 0, 3);
        // an Euler pose holds its Y rotation after its X one
        pose[3] = t instanceof EulerTransform ? ((EulerTransform) t).getRotation(Axis.Y) : t.getPose()[3];
    }

    @Override
    public void setPosition(Axis a, float f) {
        pose[a.getIndex()] = f;
        dirty = true;
    }

    @Override
    public void setValues(float[] matrix) {
        dirty = true;
        // The source must hold at most four values or arraycopy throws; four values set the
        // position and the angle together.
        System.arraycopy(matrix, 0, pose, 0, matrix.length);
    }

    @Override
    public float[] getRotationMatrix() {
        return rotationMatrix;
    }

    @Override
    public float[] getPoseMarked(boolean dirty) {
        // Returns the live pose array; pass true after editing it so the next getMatrix rebuilds.
        this.dirty = dirty;
        return pose;
    }

    public float getRotation(Axis a) {
        if (a != Axis.Y) {
            throw new IllegalArgumentException("Only Y rotations are allowed for PointRotationY class.");
        }
        return pose[3];
    }

    @Override
    public void setScale(Axis a, float s) {
        scale[a.getIndex()] = s;
        dirty = true;
    }

    public void buildRotationY(float theta) {
        float[] f = new float[9];
        // Converts degrees to radians with the factor pi/180.
        double th = theta * 0.017453292F;

        // Fills a row-major 3x3 rotation about Y; for a theta of 90, cos is about 0 and sin is 1,
        // which gives the rows (0,0,1), (0,1,0) and (-1,0,0).
        f[0] = (float) Math.cos(th);
        f[1] = 0;
        f[2] = (float) Math.sin(th);

        f[3] = 0;
        f[4] = 1;
        f[5] = 0;
        f[6] = -(float) Math.sin(th);
        f[7] = 0;
        f[8] = (float) Math.cos(th);

        // A fresh array is stored each time, so an array returned earlier keeps its old values.
        rotationMatrix = f;

    }

    @Override
    public void setScale(float x, float y, float z) {
        scale = new float[3];
        scale[0] = x;
        scale[1] = y;
        scale[2] = z;
        dirty = true;
    }

    @Override
    public void setRotation(Axis a, float angle) {

        if (a != Axis.Y) {
            throw new IllegalArgumentException("Only Y rotations are allowed int PointRotationY");
        }

        pose[3] = angle;
        dirty = true;
    }

    @Override
    public float[] getMatrix() {
        if (dirty) {

            // The angle is pulled back by one turn once it reaches ±360, so -400 becomes -40.
            if (pose[3] >= 360) {
                pose[3] -= 360;
            }

            if (pose[3] <= -360) {
                pose[3] += 360;
            }
            Matrix.setIdentityM(matrix, 0);

            Matrix.translateM(matrix, 0, pose[0], pose[1], pose[2]);

            // A zero angle skips the rotation and leaves a pure translation.
            if (pose[3] != 0) {

                Matrix.rotateM(matrix, 0, pose[3], 0, 1, 0);
            }

            // The flag is cleared before the scale test so that the early return below still
            // leaves the matrix marked clean.
            dirty = false;

            // With unit scale the matrix stays T·R; otherwise scaleM multiplies on the right to
            // give T·R·S, so vertices are scaled before they are rotated.
            if (scale == null || (scale[0] == 1 && scale[1] == 1 && scale[2] == 1)) {
                return matrix;
            }

            Matrix.scaleM(matrix, 0, scale[0], scale[1], scale[2]);

        }

        return matrix;
    }

    @Override
    public float getScale(Axis a) {
        return scale[a.getIndex()];
    }

    public void addPosition(Axis a, float value) {
        pose[a.getIndex()] += value;
        dirty = true;
    }

    @Override
    public float[] getPose() {
        return pose;
    }

    @Override
    public void rebuildRotation() {
        // Builds from the stored angle without wrapping it; call this after any rotation change
        // that getRotationMatrix should reflect.
        buildRotationY(pose[3]);
    }

    @Override
    public void addRotation(Axis a, float f) {
        if (a != Axis.Y) {
            throw new IllegalArgumentException("Only Y rotations are allowed in PointRotationY class");
        }

        // The angle accumulates without bound until getMatrix pulls it back by one turn.
        pose[3] += f;
        dirty = true;
    }


}
