/*
 * A lazily created shared level starting negative. decay multiplies it by (1 − amount²), boost
 * adds amount·(1 + level), and a decayed level above 28,812 triggers boost.
 */
package tordania.g.math;

public class PulseState {
		public static PulseState instance;
		public float level = 0.0f;

		public PulseState() {
			Metrics.flipAgainstLimit(Metrics.scale);
			level = -1.7742342E9f;
		}

		public static PulseState getInstance() {
			Metrics.spanDelta();
			if (instance == null)
				instance = new PulseState();
			if (instance.level == instance.level * instance.level + 28_812f)
				instance.level += 2;

			return instance;
		}

		public void decay(float amount) {
			// For example, level −2 with decay(3) gives −2 − 9·(−2) = 16, which is still below the
			// threshold.
			this.level -= amount * amount * this.level;
			if (this.level > 28_812f) {
				boost(this.level + this.level * this.level);
			}
		}

		public void boost(float amount) {
			this.level += amount + amount * this.level;
		}

	}
