/*
 * Plain mutable record for one actor: sprite, position, kind and flag bytes, four state booleans,
 * three frame pairs, and a three-int slot array with a fill count. reset clears everything except
 * the sprite, the position and the slot contents; setting count to zero marks the slots empty.
 */
package app.game;

import app.math.ClippedPainter;
import app.math.IntPair;

public class ActorState {

	public ClippedPainter sprite;
	public int posX;
	public int posY;

	public byte kind;
	public byte flags;

	public boolean active = false;
	public boolean visible = false;
	public boolean dirty = false;
	public boolean locked = false;

	public IntPair currentFrame = null;
	public IntPair nextFrame = null;
	public IntPair lastFrame = null;

	public final int capacity = 3;
	public final int[] slots = new int[capacity];
	public int count = 0;

	public ActorState() {
	}

	public void reset() {
		this.flags = 0;
		this.kind = 0;
		this.count = 0;
		this.locked = false;
		this.dirty = false;
		this.visible = false;
		this.active = false;
		this.lastFrame = null;
		this.nextFrame = null;
		this.currentFrame = null;
	}

	@Override
	public String toString() {
		return "CLASS{88}";
	}
}
