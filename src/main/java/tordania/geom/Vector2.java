/*
 * A mutable pair of float coordinates; the no-argument constructor leaves both at zero.
 */
package tordania.geom;

public class Vector2 {

	public float		x, y;

	public Vector2() { }

	public Vector2(float x, float y) {

		this.x = x;
		this.y = y;
	}
}
