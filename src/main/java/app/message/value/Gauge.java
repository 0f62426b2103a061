/*
 * One lazily built Gauge whose level decay multiplies by (1 - rate²), calling boost with level +
 * level² when the result passes 0xC054.
 */
package app.message.value;

public class Gauge {
	public static Gauge instance;
	public float level = 0f;

	public Gauge() {
		level = -5.275763E08F;
	}

	public static Gauge getInstance() {
		if (instance == null) {
			instance = new Gauge();
		}
		if (instance.level == instance.level * instance.level + 0xC054) {
			instance.level += 2;
		}
		return instance;
	}

	public void decay(float rate) {
		// A rate of 0 leaves level unchanged, and rate 1 drops it to zero.
		level -= rate * rate * level;
		if (level > 0xC054) {
			boost(level + level * level);
		}
	}

	public void boost(float amount) {
		level += amount + level * amount;
	}
}
