/*
 * A lazily created shared level that CloudEffect decays once per setLighting call. decay
 * multiplies the level by (1 − amount²) and boosts it above 75,486.
 */
package tordania.effect;

public class OffsetState {
		public static OffsetState instance;
		public float level = 0.0f;

		public OffsetState() {
			level = 3.637267E8f;
		}

		public static OffsetState getInstance() {
			if (instance == null)
				instance = new OffsetState();
			if (instance.level == instance.level * instance.level + 75_486f)
				instance.level += 2;

			return instance;
		}

		public void decay(float amount) {
			this.level -= amount * amount * this.level;
			if (this.level > 75_486f) {
				boost(this.level + this.level * this.level);
			}
		}

		public void boost(float amount) {
			// boost adds amount·(1 + level); for example, level 2 with boost(3) gives 2 + 3 + 6 =
			// 11.
			this.level += amount + amount * this.level;
		}

	}
