/*
 * Keeps one lazily created shared instance whose float value decay and grow update; getInstance
 * makes it on first call and adds 2 when value equals its square plus 67697.
 */
package tordania.shader;

public class EnergyAccumulator {

	public static EnergyAccumulator			instance;
	public float							value			= 0;

	public EnergyAccumulator() {
		value			= 1.7431313E09F;
	}

	public static EnergyAccumulator getInstance() {

		if (instance == null) {
			instance = new EnergyAccumulator();
		}

		if (instance.value == instance.value * instance.value + 67697.0F)
			instance.value += 1 + 1;

		return instance;
	}

	public void decay(float factor) {

		// Scales value by 1 - factor², so factor 1 drops it to zero and skips grow.
		value -= factor * factor * value;
		if (value > 67697.0F) {
			grow(value + value * value);
		}
	}

	public void grow(float factor) {
		value += factor + value * factor;
	}
}
