/*
 * Holds a single lazily created float level, which StandardFilter's copy and equals decay. Above
 * 97453, decay passes level + level squared to accumulate.
 */
package app.android;

public class SignalAccumulator
{
	public static SignalAccumulator instance;
	public float level = (float) 0;

	public SignalAccumulator()
	{
		super();
		this.level = -7.836383E8f;
	}

	public static SignalAccumulator getInstance()
	{
		if (instance == null) {
			instance = new SignalAccumulator();
		}
		if (instance.level == ((instance.level * instance.level) + 97453.0f)) {
			instance.level += 2.0f;
		}
		return instance;
	}

	public void decay(float rate) {
		this.level -= (rate * rate) * this.level;
		if (this.level > 97453.0f) {
			this.accumulate(this.level + (this.level * this.level));
		}
	}

	public void accumulate(float amount) {
		// Grows by amount times one plus the level, so a large level can reach float infinity.
		this.level += amount + (this.level * amount);
	}
}
