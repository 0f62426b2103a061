/*
 * Vector2 with a z component; scale mutates this vector and returns it, while copy and clone each
 * build a new Vector3 through the three-float constructor.
 */
package app.geom;

public class Vector3 extends Vector2 {
    public float z;
    public Vector3() {
        super();
        this.z = 0;
    }

    public Vector3(Vector3 v) {
        super(v);
        this.z = v.z;
    }

    public Vector3(float x, float y, float z) {
        super(x, y);
        this.z = z;
    }

    public Vector3 copy() {
        return new Vector3(x, y, z);
    }

    public Vector3 scale(float sx, float sy, float sz) {
        this.x *= sx;
        this.y *= sy;
        this.z *= sz;
        return this;
    }

    /**
     * Returns a fresh Vector3 without calling Object.clone, so no Cloneable check occurs.
     */
    public Object clone() {
        return copy();
    }

    public String toString() {
        return x + "," + y + "," + z;
    }
}
