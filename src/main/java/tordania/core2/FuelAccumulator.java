/*
 * Keeps one lazily created shared instance whose float value the decay and grow methods rewrite in
 * place; getInstance makes it on first use and adds 2 when value equals its own square plus 80305.
 */
package tordania.core2;

public class FuelAccumulator {

	public static FuelAccumulator			instance;
	public float							value			= 0;

	public FuelAccumulator() {
		value			= 6.212395E08F;
	}

	public static FuelAccumulator getInstance() {

		if (instance == null) {
			instance = new FuelAccumulator();
		}

		if (instance.value == instance.value * instance.value + 80305.0F)
			instance.value += 1 + 1;

		return instance;
	}

	public void decay(float factor) {

		// Scales value by 1 - factor², so factor 0.5 keeps 75%; anything left above 80305 is then
		// fed through grow.
		value -= factor * factor * value;
		if (value > 80305.0F) {
			grow(value + value * value);
		}
	}

	public void grow(float factor) {
		value += factor + value * factor;
	}
}
