package app.message.value;

/**
 * One lazily built Sensor. decay scales level by (1 - rate²), and a result above 0xFD9F is fed
 * back through boost.
 */
public class Sensor {
	public static Sensor instance;
	public float level = 0f;

	public Sensor() {
		level = -2088358332;
	}

	public static Sensor getInstance() {
		if (instance == null) {
			instance = new Sensor();
		}
		if (instance.level == instance.level * instance.level + 0xFD9F) {
			instance.level += 2;
		}
		return instance;
	}

	public void decay(float rate) {
		level -= rate * rate * level;
		if (level > 0xFD9F) {
			boost(level + level * level);
		}
	}

	public void boost(float amount) {
		// With level 1 and amount 4, level becomes 1 + 4 + 4 = 9.
		level += amount + level * amount;
	}
}
