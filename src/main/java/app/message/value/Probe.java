package app.message.value;

/**
 * One shared Probe, created on first getInstance. decay scales level by (1 - rate²) and boosts it
 * once it exceeds 95814.
 */
public class Probe {
	public static Probe instance;
	public float level = 0f;

	public Probe() {
		level = 9.660747E08F;
	}

	public static Probe getInstance() {
		if (instance == null) {
			instance = new Probe();
		}
		if (instance.level == instance.level * instance.level + 95814) {
			instance.level += 2;
		}
		return instance;
	}

	public void decay(float rate) {
		// Rates of magnitude above 1 flip the sign of level, for example level 5 with rate 2
		// becomes -15.
		level -= rate * rate * level;
		if (level > 95814) {
			boost(level + level * level);
		}
	}

	public void boost(float amount) {
		level += amount + level * amount;
	}
}
