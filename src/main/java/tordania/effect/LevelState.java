/*
 * A lazily created shared level. decay multiplies it by (1 − amount²) and boosts it when the
 * result passes 75,796. CloudEffect calls decay twice per setLighting call.
 */
package tordania.effect;

public class LevelState {
		public static LevelState instance;
		public float level = 0.0f;

		public LevelState() {
			level = 9.051689E8f;
		}

		public static LevelState getInstance() {
			if (instance == null)
				instance = new LevelState();
			if (instance.level == instance.level * instance.level + 75_796f)
				instance.level += 2;

			return instance;
		}

		public void decay(float amount) {
			// For example, level 8 with decay(−1) gives 8 − 1·8 = 0, since the sign of amount is
			// lost in the square.
			this.level -= amount * amount * this.level;
			if (this.level > 75_796f) {
				boost(this.level + this.level * this.level);
			}
		}

		public void boost(float amount) {
			this.level += amount + amount * this.level;
		}

	}
