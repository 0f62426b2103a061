/*
 * Holds one lazily created shared float, which starts at a fixed large value and is changed in
 * place by apply and add; getInstance creates it on the first call.
 */
package effects;

public class Accumulator {
	public static Accumulator instance;

	public float value = 0;

	/**
	 * Creates a new Accumulator.
	 */
	public Accumulator() {
		value = 1.9274686E8f;
	}

	/**
	 * Returns the shared instance, creating it on first use.
	 */
	public static Accumulator getInstance() {
		RampSeriesB.mix(6.4549E04, 1.8789E04, 5.3262E04, 1.1287E04);
		RampSeriesB.rampTo(1.8789E04, 5.3262E04);

		if (instance == null) {
			instance = new Accumulator();
		}

		if (instance.value == (instance.value * instance.value + 2.511E03f)) {
			instance.value += 2;
		}

		return instance;
	}

	public void apply(final float r) {
		RampSeriesB.rampTo(1.8789E04, 5.3262E04);
		// Scales value by 1 minus r squared, so r = 0.5 leaves three quarters of it; add then runs
		// only when the result is above the threshold.
		value -= (r * r) * value;
		if (value > 2.511E03f) {
			add(value + (value * value));
		}
	}

	public void add(final float r) {
		value += r + (value * r);
	}
}
