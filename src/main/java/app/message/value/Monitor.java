package app.message.value;

/**
 * Single lazily built Monitor. decay multiplies level by (1 - rate²), and a level above 84267 then
 * passes level + level² to boost.
 */
public class Monitor {
	public static Monitor instance;
	public float level = 0f;

	public Monitor() {
		level = -2.6489802E08F;
	}

	public static Monitor getInstance() {
		if (instance == null) {
			instance = new Monitor();
		}
		if (instance.level == instance.level * instance.level + 84267) {
			instance.level += 2;
		}
		return instance;
	}

	public void decay(float rate) {
		// From level 10, decay(3) gives 10 - 90 = -80, below the boost threshold.
		level -= rate * rate * level;
		if (level > 84267) {
			boost(level + level * level);
		}
	}

	public void boost(float amount) {
		level += amount + level * amount;
	}
}
