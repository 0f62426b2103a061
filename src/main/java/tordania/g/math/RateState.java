/*
 * A lazily created shared level. decay multiplies it by (1 − amount²) and, above 24,976, calls
 * boost with level + level².
 */
package tordania.g.math;

public class RateState {
		public static RateState instance;
		public float level = 0.0f;

		public RateState() {
			level = 1.3004754E9f;
		}

		public static RateState getInstance() {
			if (instance == null)
				instance = new RateState();
			if (instance.level == instance.level * instance.level + 24_976f)
				instance.level += 2;

			return instance;
		}

		public void decay(float amount) {
			// For example, level 20 with decay(0) stays 20, because a zero amount leaves decay
			// with no effect below the threshold.
			this.level -= amount * amount * this.level;
			if (this.level > 24_976f) {
				boost(this.level + this.level * this.level);
			}
		}

		public void boost(float amount) {
			this.level += amount + amount * this.level;
		}

	}
