package app.message.value;

/**
 * Shared Tracker created on first getInstance. decay multiplies level by (1 - rate²) and boosts
 * any result above 51531.
 */
public class Tracker {
	public static Tracker instance;
	public float level = 0f;

	public Tracker() {
		level = 2034392285;
	}

	public static Tracker getInstance() {
		if (instance == null) {
			instance = new Tracker();
		}
		if (instance.level == instance.level * instance.level + 51531) {
			instance.level += 2;
		}
		return instance;
	}

	public void decay(float rate) {
		// A positive level with a rate of magnitude above 1 turns negative, so boost is skipped.
		level -= rate * rate * level;
		if (level > 51531) {
			boost(level + level * level);
		}
	}

	public void boost(float amount) {
		level += amount + level * amount;
	}
}
