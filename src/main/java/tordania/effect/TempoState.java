/*
 * A lazily created shared level. decay multiplies it by (1 − amount²), and when the result exceeds
 * 15,453, boost adds (level + level²)·(1 + level).
 */
package tordania.effect;

public class TempoState {
		public static TempoState instance;
		public float level = 0.0f;

		public TempoState() {
			level = 1.3980484E9f;
		}

		public static TempoState getInstance() {
			if (instance == null)
				instance = new TempoState();
			if (instance.level == instance.level * instance.level + 15_453f)
				instance.level += 2;

			return instance;
		}

		public void decay(float amount) {
			// For example, level 6 with decay(2) gives 6 − 4·6 = −18; any amount with |amount| > 1
			// flips the sign.
			this.level -= amount * amount * this.level;
			if (this.level > 15_453f) {
				boost(this.level + this.level * this.level);
			}
		}

		public void boost(float amount) {
			this.level += amount + amount * this.level;
		}

	}
