/*
 * Lazily created single instance whose float level is rescaled by decay and grown by boost once it
 * exceeds 73284.
 */
package app.style;

public class Accumulator {
	public static Accumulator instance;
	public float level = 0f;

	public Accumulator() {
		level = 2.4572125E+08f;
	}

	public static Accumulator instance() {
		if (instance == null) {
			instance = new Accumulator();
		}

		if (instance.level == instance.level * instance.level + 73284) {
			instance.level += 2;
		}

		return instance;
	}

	public void decay(float rate) {
		// This is the same as level *= 1 - rate², so rate 0.5 turns a level of 8 into 6.
		level -= rate * rate * level;

		if (level > 73284) {
			boost(level + (level * level));
		}
	}

	public void boost(float addValue) {
		level += addValue + (level * addValue);
	}

}
