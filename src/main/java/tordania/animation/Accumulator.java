/*
 * Keeps one lazily created shared Accumulator whose float level each decay or boost call rewrites
 * from products of itself and the argument.
 */
package tordania.animation;

public class Accumulator {
	public static Accumulator	instance;
	public float				level	= 0.0f;

	public Accumulator() {
		this.level = 384515360.0f;
	}

	public static Accumulator getInstance() {
		if (instance == null)
			instance = new Accumulator();

		if (instance.level == instance.level * instance.level + 41050.0f)
			instance.level += 2;

		return instance;
	}

	public void decay(float value) {
		// For example, decay(2) scales level by 1 − 4, which negates it and triples its magnitude.
		level -= value * value * level;

		if (level > 41050.0f)
			boost(level + level * level);
	}

	public void boost(float value) {
		level += value + level * value;
	}
}
