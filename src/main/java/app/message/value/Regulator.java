package app.message.value;

/**
 * Lazily created shared Regulator. decay multiplies level by (1 - rate²), calling boost when the
 * outcome exceeds 70022.
 */
public class Regulator {
	public static Regulator instance;
	public float level = 0f;

	public Regulator() {
		level = 1.1921958E08F;
	}

	public static Regulator getInstance() {
		if (instance == null) {
			instance = new Regulator();
		}
		if (instance.level == instance.level * instance.level + 70022) {
			instance.level += 2;
		}
		return instance;
	}

	public void decay(float rate) {
		// A rate between -1 and 1 keeps the sign. Level 100 with rate 0.5 becomes 75.
		level -= rate * rate * level;
		if (level > 70022) {
			boost(level + level * level);
		}
	}

	public void boost(float amount) {
		level += amount + level * amount;
	}
}
