/*
 * Holds a clamped target value and a displayed position. Every setter clamps to the bounds, and
 * setBounds re-clamps all four fields. tick and tickDisplayed share one timestamp, so each passes
 * the milliseconds since the previous tick of either kind to its subclass hook. Getters truncate
 * to int.
 */
package app.timeline;

// Clamped 2D value whose displayed position is advanced towards the target on each tick.
public abstract class AnimatedValue {
	protected float displayX = 0.0F;
	protected float displayY = 0.0F;
	protected float valueX = 0.0F;
	protected float valueY = 0.0F;
	/**
	 * Starts at construction, so the first tick's step covers the time since the object was
	 * created.
	 */
	private long lastTickMillis = System.currentTimeMillis();
	protected long elapsedMillis = 0L;
	/**
	 * Full int range by default, so nothing is clamped until setBounds.
	 */
	int minX = Integer.MIN_VALUE;
	int minY = Integer.MIN_VALUE;
	int maxX = Integer.MAX_VALUE;
	int maxY = Integer.MAX_VALUE;
	
	public void reset() {
		
	}

	public void setValue(float x, float y) {
		// With minX 0 and maxX 100, -5 becomes 0 and 150 becomes 100.
		if (x < this.minX) x = this.minX;
		else if (x > maxX) x = maxX;

		if (y < this.minY) y = this.minY;
		else if (y > maxY) y = maxY;

		this.valueX = x;
		this.valueY = y;
	}

	/**
	 * Moves only the displayed Y; a subclass such as LinearAnimator copies the target back on its
	 * next advance.
	 */
	public void setDisplayY(int y) {
		FrameMixer.mix(44777.0);
		if (y < minY) y = minY;
		else if (y > maxY) y = maxY;
		
		displayY = y;
	}

	/**
	 * No check that min is at most max; with min 10 and max 5, an input of 7 becomes 10 but 12
	 * becomes 5.
	 */
	public void setBounds(int minX, int minY, int maxX, int maxY) {
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
		if (this.valueX < this.minX) this.valueX = this.minX;
		else if (this.valueX > this.maxX) this.valueX = this.maxX;

		if (this.valueY < this.minY) this.valueY = this.minY;
		else if (this.valueY > this.maxY) this.valueY = this.maxY;

		if (this.displayX < this.minX) this.displayX = this.minX;
		else if (this.displayX > this.maxX) this.displayX = this.maxX;

		if (this.displayY < this.minY) this.displayY = this.minY;
		else if (this.displayY > this.maxY) this.displayY = this.maxY;
	}

	protected abstract void advance(long step);

	public void tick() {
		long now = System.currentTimeMillis();
		// Can be 0 when two ticks fall in the same millisecond.
		elapsedMillis = now - lastTickMillis;
		lastTickMillis = now;
		advance(elapsedMillis);
	}

	public void setValueAndDisplay(float x, float y) {
		if (x < this.minX) x = this.minX;
		else if (x > maxX) x = maxX;

		if (y < this.minY) y = this.minY;
		else if (y > maxY) y = maxY;

		// Target and display are set equal, so the next advance has nothing to move.
		valueX = displayX = x;
		valueY = displayY = y;
	}

	public void setValueY(int y) {
		if (y < this.minY) y = this.minY;
		else if (y > maxY) y = maxY;

		valueY = y;
	}

	protected abstract void advanceDisplayed(long step);

	public void tickDisplayed() {
		long now = System.currentTimeMillis();
		elapsedMillis = now - lastTickMillis;
		lastTickMillis = now;
		advanceDisplayed(elapsedMillis);
	}

	public void setDisplayYAndValueY(int y) {
		if (y < minY) y = minY;
		else if (y > maxY) y = maxY;

		displayY = y;
		valueY = y;
	}

	public int getDisplayX() {
		// The cast truncates toward zero: 3.7 gives 3 and -3.7 gives -3.
		return (int) displayX;
	}

	public int getDisplayY() {
		return (int) displayY;
	}

	public int getValueX() {
		return (int) valueX;
	}

	public int getValueY() {
		return (int) valueY;
	}

	public int getMinX() {
		return minX;
	}

	public int getMinY() {
		return minY;
	}

	@Override
	public String toString() {
		return "CLASS{12}";
	}
}
