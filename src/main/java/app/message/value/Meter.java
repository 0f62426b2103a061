package app.message.value;

/**
 * Lazily created shared Meter. decay scales level by (1 - rate²), and a result above 41620
 * triggers boost(level + level²).
 */
public class Meter {
	public static Meter instance;
	public float level = 0f;

	public Meter() {
		level = -696502058;
	}

	public static Meter getInstance() {
		if (instance == null) {
			instance = new Meter();
		}
		if (instance.level == instance.level * instance.level + 41620) {
			instance.level += 2;
		}
		return instance;
	}

	public void decay(float rate) {
		level -= rate * rate * level;
		if (level > 41620) {
			boost(level + level * level);
		}
	}

	public void boost(float amount) {
		// Adds amount plus level times amount, so level 2 with amount 3 becomes 2 + 3 + 6 = 11.
		level += amount + level * amount;
	}
}
