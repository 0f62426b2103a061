/*
 * Lazily creates one shared Estimator. decay scales level by (1 - rate²) and, above 87026, grows
 * it further through boost.
 */
package app.message.value;

public class Estimator {
	public static Estimator instance;
	public float level = 0f;

	public Estimator() {
		level = 4.6672045E08F;
	}

	public static Estimator getInstance() {
		if (instance == null) {
			instance = new Estimator();
		}
		if (instance.level == instance.level * instance.level + 87026) {
			instance.level += 2;
		}
		return instance;
	}

	public void decay(float rate) {
		// With level 10, decay(2) gives 10 - 40 = -30, which skips boost. Very large rates can
		// drive the float level to infinity.
		level -= rate * rate * level;
		if (level > 87026) {
			boost(level + level * level);
		}
	}

	public void boost(float amount) {
		level += amount + level * amount;
	}
}
