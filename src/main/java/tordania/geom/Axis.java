/*
 * Names the three coordinate axes, each carrying index 0, 1 or 2 returned by getIndex.
 */
package tordania.geom;

public enum Axis {

	X(0),
	Y(1),
	Z(2);

	private int index		= 0;

	private Axis(int index) {
		this.index = index;
	}

	public int getIndex() { return index; }
}
