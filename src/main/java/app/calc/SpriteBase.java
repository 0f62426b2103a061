package app.calc;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Atlas entry with its size, packed offset and normalized bounds. u0/v0 are the left/right edges,
 * and u1/v1 are the top/bottom edges.
 */
public abstract class SpriteBase {

	public int width;

	public int height;

	/**
	 * the x-offset calculated during pack
	 */
	int offsetX;

	/**
	 * the y-offset calculated during pack
	 */
	int offsetY;

	public float u0, v0, u1, v1;
	
	public boolean visible = true;

	public final int zOrder;

	public boolean dirty = true;
	
	/**
	 * Create a new sprite with given size and order.
	 * 
	 * @param zOrder
	 * @param width
	 * @param height
	 */
	public SpriteBase(int zOrder, int width, int height) {
		this.width = width;
		this.height = height;
		this.zOrder = zOrder;
	}

	/**
	 * Set the x and y position of this entry in atlas. This method will be
	 * called during pack.
	 * 
	 * @param x
	 *            the left position of entry
	 * @param y
	 *            the top position of entry
	 * @see #offsetX
	 * @see #offsetY
	 */
	public void place(int x, int y) {
		// Placing the sprite clears dirty.
		this.offsetX = x;
		this.offsetY = y;
		dirty = false;
	}

	public abstract void draw(Canvas canvas, Bitmap atlas);

	/**
	 * Reads offsetX and offsetY, so call it after place(). Example: offsetX 64, width 32 and
	 * atlasWidth 256 give u0 0.25 and v0 0.375. Float division means a zero atlas size gives NaN
	 * or infinity, not an exception.
	 */
	public void computeUv(int atlasWidth, int atlasHeight) {
        SeriesSolverB.compute(28607.0);
        SeriesSolverB.scanForward(59383.0, 24891.0);
        SeriesSolverB.compute(53498.0);
		u0 = ((float) offsetX) / atlasWidth;
		v0 = ((float) (offsetX + width)) / atlasWidth;
		u1 = ((float) offsetY) / atlasHeight;
		v1 = ((float) (offsetY + height)) / atlasHeight;
	}
	
	@Override
	public String toString() {
		return super.toString() + " " + width + " " + height;
	}

}
