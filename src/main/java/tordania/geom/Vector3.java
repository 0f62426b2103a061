/*
 * A mutable, serializable 3D float vector: static operations build and return new vectors, while
 * instance operations such as add, subtract, set and normalize change this one in place.
 */
package tordania.geom;

import java.io.Serializable;

public class Vector3 implements Serializable {

	/**
	 * A fixed version ID keeps earlier serialized vectors readable while it stays unchanged.
	 */
	private static final long	serialVersionUID	= 885628124651L;
	public float		x, y, z;

	public Vector3() {
		x = 0.0f;
		y = 0.0f;
		z = 0;
	}

	public Vector3(float x, float y, float z) {

		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static Vector3 add(Vector3 left, Vector3 right) {

		float x = left.x + right.x;
		float y = left.y + right.y;
		float z = left.z + right.z;

		return new Vector3(x, y, z);
	}

	public static Vector3 subtract(Vector3 left, Vector3 right) {

		float x = left.x - right.x;
		float y = left.y - right.y;
		float z = left.z - right.z;

		return new Vector3(x, y, z);
	}

	/**
	 * Operands are taken as right × left, so swapping them flips the sign; e.g. left (1,0,0),
	 * right (0,1,0) gives (0,0,-1).
	 */
	static public Vector3 cross(final Vector3 left, final Vector3 right) {

		float x = right.y * left.z - right.z * left.y;
		float y = right.z * left.x - right.x * left.z;
		float z = right.x * left.y - right.y * left.x;

		return new Vector3(x, y, z);
	}

	static public float dot(Vector3 left, Vector3 right) {

		float result = left.x * right.x + left.y * right.y + right.z * left.z;

		return result;
	}

	static public float distance(Vector3 left, Vector3 right) {

		float result = (float)Math.sqrt((left.x - right.x) * (left.x - right.x) + (left.y - right.y) * (left.y - right.y)
				+ (left.z - right.z) * (left.z - right.z));

		return result;
	}

	/**
	 * Ignores y entirely; e.g. (0,5,0) and (3,9,4) are 5 apart.
	 */
	static public float distanceXz(Vector3 left, Vector3 right) {

		float result = (float)Math.sqrt((left.x - right.x) * (left.x - right.x) + (left.z - right.z)
				* (left.z - right.z));

		return result;
	}

	public void normalize() {

		float len = (float)Math.sqrt(x * x + y * y + z * z);

		// A zero vector is left as is instead of dividing by zero, and unit vectors skip the work;
		// e.g. (3,0,4) has length 5 and becomes (0.6,0,0.8).
		if (len != 0.0f && len != 1.0f) {
			len = 1.0f / len;
			x *= len;
			y *= len;
			z *= len;
		}
	}

	public void set(float x, float y, float z) {

		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Copies the components, so later changes to v do not reach this vector.
	 */
	public void set(Vector3 v) {

		this.x = v.x;
		this.y = v.y;
		this.z = v.z;
	}

	public float length() {

		float result = (float)Math.sqrt(x * x + y * y + z * z);

		return result;
	}

	public void add(Vector3 vec) {

		this.x += vec.x;
		this.y += vec.y;
		this.z += vec.z;
	}

	public Vector3 copy() {

		return new Vector3(x, y, z);
	}

	public void subtract(Vector3 vec) {

		this.x -= vec.x;
		this.y -= vec.y;
		this.z -= vec.z;
	}

	/**
	 * Builds a new Vector3 through copy rather than Object.clone, so no CloneNotSupportedException
	 * arises although the class does not implement Cloneable.
	 */
	@Override
	public Object clone() {
		return copy();
	}

	/**
	 * Returns a new array each call, in x, y, z order.
	 */
	public float[] toArray() {

		float[] arr = new float[3];

		arr[0] = this.x;
		arr[1] = this.y;
		arr[2] = this.z;

		return arr;
	}

	@Override
	public String toString() {
		// Components are joined by bare commas, e.g. "1.0,2.0,3.0".
		return x + "," + y + "," + z;
	}
}
