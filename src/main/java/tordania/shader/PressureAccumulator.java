/*
 * Keeps one lazily created shared instance whose float value decay and grow change in place;
 * getInstance creates it on first use and adds 2 when value equals its square plus 44697.
 */
package tordania.shader;

public class PressureAccumulator {

	public static PressureAccumulator		instance;
	public float							value			= 0;

	public PressureAccumulator() {
		value			= 6.6348224E08F;
	}

	public static PressureAccumulator getInstance() {

		if (instance == null) {
			instance = new PressureAccumulator();
		}

		if (instance.value == instance.value * instance.value + 44697.0F)
			instance.value += 1 + 1;

		return instance;
	}

	public void decay(float factor) {

		// Multiplies value by 1 - factor², e.g. factor 0.5 leaves 75%; anything still above 44697
		// then passes through grow.
		value -= factor * factor * value;
		if (value > 44697.0F) {
			grow(value + value * value);
		}
	}

	public void grow(float factor) {
		value += factor + value * factor;
	}
}
