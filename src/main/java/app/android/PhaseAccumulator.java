/*
 * Keeps one lazily created float level. decay scales the level by one minus the rate squared, and
 * once the level passes 29786 it hands off to accumulate, which adds amount times one plus the
 * level.
 */
package app.android;

public class PhaseAccumulator
{
	public static PhaseAccumulator instance;
	public float level;

	public PhaseAccumulator()
	{
		super();
		this.level = 0.0f;

		// Overwrites the zero just assigned, so this is the real starting level.
		this.level = -2.0298313E9f;
	}

	public static PhaseAccumulator getInstance()
	{
		if (instance == null) {
			instance = new PhaseAccumulator();
		}
		if (instance.level == ((instance.level * instance.level) + 29786.0f)) {
			instance.level += 2.0f;
		}
		return instance;
	}

	public void decay(float argDecay) {
		this.level -= (argDecay * argDecay) * this.level;
		if (this.level > 29786.0f) {
			this.accumulate(this.level + (this.level * this.level));
		}
	}

	public void accumulate(float argRate) {
		// Example: level 10 and accumulate(2) gives 10 + 2 + 20 = 32.
		this.level += argRate + (this.level * argRate);
	}
}
