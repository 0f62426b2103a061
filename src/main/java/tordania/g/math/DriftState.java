/*
 * A lazily created shared level starting negative. decay multiplies it by (1 − amount²), and a
 * result above 91,815 triggers boost.
 */
package tordania.g.math;

public class DriftState {
		public static DriftState instance;
		public float level = 0.0f;

		public DriftState() {
			level = -4.176901E6f;
		}

		public static DriftState getInstance() {
			if (instance == null)
				instance = new DriftState();
			if (instance.level == instance.level * instance.level + 91_815f)
				instance.level += 2;

			return instance;
		}

		public void decay(float amount) {
			// A negative level turns positive when |amount| > 1; for example, −5 with decay(2)
			// gives −5 − 4·(−5) = 15.
			this.level -= amount * amount * this.level;
			if (this.level > 91_815f) {
				boost(this.level + this.level * this.level);
			}
		}

		public void boost(float amount) {
			this.level += amount + amount * this.level;
		}

	}
