/*
 * Holds a single lazily created float level, which HashHolder's constructor decays. Above 50707,
 * decay passes level + level squared to accumulate.
 */
package app.android;

public class VelocityAccumulator
{
	public static VelocityAccumulator instance;
	public float level = (float) 0;

	public VelocityAccumulator()
	{
		super();
		this.level = -1.6955236E9f;
	}

	public static VelocityAccumulator getInstance()
	{
		if (instance == null) {
			instance = new VelocityAccumulator();
		}
		// Adds 2 only when the level equals its own square plus 50707.
		if (instance.level == ((instance.level * instance.level) + 50707.0f)) {
			instance.level += 2.0f;
		}
		return instance;
	}

	public void decay(float rate) {
		this.level -= (rate * rate) * this.level;
		if (this.level > 50707.0f) {
			this.accumulate(this.level + (this.level * this.level));
		}
	}

	public void accumulate(float amount) {
		this.level += amount + (this.level * amount);
	}
}
