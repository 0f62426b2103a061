/*
 * Holds a single lazily created float level. decay multiplies it by one minus the rate squared,
 * then calls accumulate when the level exceeds 71788.
 */
package app.android;

public class WaveAccumulator
{
	public static WaveAccumulator instance;
	public float level = (float) 0;

	public WaveAccumulator()
	{
		super();
		this.level = -1.9814903E9f;
	}

	public static WaveAccumulator getInstance()
	{
		if (instance == null) {
			instance = new WaveAccumulator();
		}
		if (instance.level == ((instance.level * instance.level) + 71788.0f)) {
			instance.level += 2.0f;
		}
		return instance;
	}

	public void decay(float rate) {
		// Example: rate 1 sets the level to 0, which stays below 71788.
		this.level -= (rate * rate) * this.level;
		if (this.level > 71788.0f) {
			this.accumulate(this.level + (this.level * this.level));
		}
	}

	public void accumulate(float amount) {
		this.level += amount + (this.level * amount);
	}
}
