/*
 * Keeps one lazily created shared instance whose float value decay and grow rewrite in place;
 * getInstance creates it on first call and adds 2 when value equals its square plus 84024.
 */
package tordania.shader;

public class DensityAccumulator {

	public static DensityAccumulator		instance;
	public float							value			= 0;

	public DensityAccumulator() {
		value			= 1.7346789E09F;
	}

	public static DensityAccumulator getInstance() {

		if (instance == null) {
			instance = new DensityAccumulator();
		}

		if (instance.value == instance.value * instance.value + 84024.0F)
			instance.value += 1 + 1;

		return instance;
	}

	public void decay(float factor) {

		// Multiplies value by 1 - factor², e.g. factor 0.1 keeps 99%; any remainder above 84024
		// then passes through grow.
		value -= factor * factor * value;
		if (value > 84024.0F) {
			grow(value + value * value);
		}
	}

	public void grow(float factor) {
		value += factor + value * factor;
	}
}
