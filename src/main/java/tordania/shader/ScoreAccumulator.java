/*
 * Keeps one lazily created shared instance with a float value that decay and grow update;
 * getInstance makes it on first call and adds 2 when value equals its square plus 19537.
 */
package tordania.shader;

public class ScoreAccumulator {

	public static ScoreAccumulator			instance;
	public float							value			= 0;

	public ScoreAccumulator() {
		value			= 1.7719668E09F;
	}

	public static ScoreAccumulator getInstance() {

		if (instance == null) {
			instance = new ScoreAccumulator();
		}

		if (instance.value == instance.value * instance.value + 19537.0F)
			instance.value += 1 + 1;

		return instance;
	}

	public void decay(float factor) {

		// Keeps value times 1 - factor²; a remainder above 19537 then goes through grow.
		value -= factor * factor * value;
		if (value > 19537.0F) {
			grow(value + value * value);
		}
	}

	public void grow(float factor) {
		value += factor + value * factor;
	}
}
