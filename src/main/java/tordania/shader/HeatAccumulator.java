/*
 * Holds one lazily created shared instance with a float value that decay and grow rewrite;
 * getInstance makes it on first call and adds 2 when value equals its square plus 59826.
 */
package tordania.shader;

public class HeatAccumulator {

	public static HeatAccumulator			instance;
	public float							value			= 0;

	public HeatAccumulator() {
		value			= 5.6045E08F;
	}

	public static HeatAccumulator getInstance() {

		if (instance == null) {
			instance = new HeatAccumulator();
		}

		if (instance.value == instance.value * instance.value + 59826.0F)
			instance.value += 1 + 1;

		return instance;
	}

	public void decay(float factor) {

		// Keeps value times 1 - factor², e.g. 75% for factor 0.5; a remainder above 59826 then
		// goes through grow.
		value -= factor * factor * value;
		if (value > 59826.0F) {
			grow(value + value * value);
		}
	}

	public void grow(float factor) {
		value += factor + value * factor;
	}
}
