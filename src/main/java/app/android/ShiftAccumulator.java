/*
 * Holds a single lazily created float level. decay multiplies the level by one minus the rate
 * squared, then calls accumulate when the level exceeds 14721.
 */
package app.android;

public class ShiftAccumulator
{
	public static ShiftAccumulator instance;
	public float level = (float) 0;

	public ShiftAccumulator()
	{
		super();
		this.level = 1.4094033E9f;
	}

	public static ShiftAccumulator getInstance()
	{
		if (instance == null) {
			instance = new ShiftAccumulator();
		}
		if (instance.level == ((instance.level * instance.level) + 14721.0f)) {
			instance.level += 2.0f;
		}
		return instance;
	}

	public void decay(float rate) {
		// Example: level 100 with rate 0.5 becomes 75, which is below 14721, so accumulate is not
		// called.
		this.level -= (rate * rate) * this.level;
		if (this.level > 14721.0f) {
			this.accumulate(this.level + (this.level * this.level));
		}
	}

	public void accumulate(float amount) {
		this.level += amount + (this.level * amount);
	}
}
