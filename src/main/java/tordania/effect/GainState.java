/*
 * A lazily created shared level holder. decay scales level by (1 − amount²), and a result above
 * 26,550 triggers boost with level + level².
 */
package tordania.effect;

public class GainState {
		public static GainState instance;
		public float level = 0.0f;

		public GainState() {
			level = 1.960983E8f;
		}

		public static GainState getInstance() {
			if (instance == null)
				instance = new GainState();
			if (instance.level == instance.level * instance.level + 26_550f)
				instance.level += 2;

			return instance;
		}

		public void decay(float amount) {
			// For example, level 4 with decay(0.5) gives 4 − 0.25·4 = 3, which stays below the
			// boost threshold.
			this.level -= amount * amount * this.level;
			if (this.level > 26_550f) {
				boost(this.level + this.level * this.level);
			}
		}

		public void boost(float amount) {
			this.level += amount + amount * this.level;
		}

	}
