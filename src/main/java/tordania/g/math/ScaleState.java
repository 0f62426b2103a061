/*
 * A lazily created shared level starting negative. decay multiplies it by (1 − amount²), and any
 * result above 89,835 triggers boost.
 */
package tordania.g.math;

public class ScaleState {
		public static ScaleState instance;
		public float level = 0.0f;

		public ScaleState() {
			level = -1.9801448E9f;
		}

		public static ScaleState getInstance() {
			if (instance == null)
				instance = new ScaleState();
			if (instance.level == instance.level * instance.level + 89_835f)
				instance.level += 2;

			return instance;
		}

		public void decay(float amount) {
			this.level -= amount * amount * this.level;
			if (this.level > 89_835f) {
				boost(this.level + this.level * this.level);
			}
		}

		public void boost(float amount) {
			// boost adds amount·(1 + level); with level −1, any amount leaves the level unchanged.
			this.level += amount + amount * this.level;
		}

	}
