/*
 * Contract shared by the two pose-based transforms. It offers position, rotation and scale setters
 * that mark the matrix for rebuilding, access to the live pose array, and getMatrix for the
 * current model matrix.
 */
package tordania.core2;

import tordania.geom.Axis;

public interface Transform {

    public float getPosition(Axis a);

    public void setScale(float s);

    public void setPosition(float x, float y, float z);

    public void copyFrom(Transform t);

    public void setPosition(Axis a, float f);

    public void setValues(float[] matrix);

    public float[] getRotationMatrix();

    /**
     * Both implementations return the live pose array and set their dirty flag to the argument.
     */
    public float[] getPoseMarked(boolean dirty);

    public void setScale(float x, float y, float z);

    public void setRotation(Axis Axis, float angle);

    public float[] getMatrix();

    public float getScale(Axis a);

    public float[] getPose();

    public void rebuildRotation();

    public void addRotation(Axis a, float f);

    public void setScale(Axis a, float s);
}
