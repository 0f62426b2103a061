/*
 * A lazily created shared instance holding one float level. decay multiplies level by (1 −
 * amount²), and boost adds amount·(1 + level).
 */
package tordania.effect;

public class BiasState {
		public static BiasState instance;
		public float level = 0.0f;

		public BiasState() {
			level = -7.314432E7f;
		}

		public static BiasState getInstance() {
			if (instance == null)
				instance = new BiasState();
			if (instance.level == instance.level * instance.level + 73_446f)
				instance.level += 2;

			return instance;
		}

		public void decay(float amount) {
			// For example, with level 10, decay(0.5) leaves 10 − 0.25·10 = 7.5, and the boost
			// branch runs only when the result exceeds 73,446.
			this.level -= amount * amount * this.level;
			if (this.level > 73_446f) {
				boost(this.level + this.level * this.level);
			}
		}

		public void boost(float amount) {
			this.level += amount + amount * this.level;
		}

	}
