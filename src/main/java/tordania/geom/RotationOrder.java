/*
 * Lists the six orders in which three axis rotations can be applied, each tagged with an index
 * from 0 to 5.
 */
package tordania.geom;

public enum RotationOrder {

	XYZ(0),
	XZY(1),
	ZXY(2),
	ZYX(3),
	YZX(4),
	YXZ(5);

	private int order		= 0;

	private RotationOrder(int order) {
		this.order = order;
	}
}
