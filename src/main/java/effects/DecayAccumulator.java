/*
 * Follows the same lazily shared float pattern as Accumulator, but with its own start value and a
 * 9848 threshold for the follow-up add.
 */
package effects;

public class DecayAccumulator {
	public static DecayAccumulator instance;

	public float value = 0;

	/**
	 * Creates a new DecayAccumulator.
	 */
	public DecayAccumulator() {
		value = 1.1591096E8f;
	}

	/**
	 * Returns the shared instance, creating it on first use.
	 */
	public static DecayAccumulator getInstance() {
		if (instance == null) {
			instance = new DecayAccumulator();
		}

		if (instance.value == (instance.value * instance.value + 9.848E03f)) {
			instance.value += 2;
		}

		return instance;
	}

	public void apply(final float r) {
		// Multiplies value by 1 - r*r, so r = 0 leaves it unchanged and r = 1 sets it to zero.
		value -= (r * r) * value;
		if (value > 9.848E03f) {
			add(value + (value * value));
		}
	}

	public void add(final float r) {
		value += r + (value * r);
	}
}
