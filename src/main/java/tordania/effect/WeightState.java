/*
 * A lazily created shared level that EnergyTowerEffect decays on every setTransform. decay
 * multiplies the level by (1 − amount²) and boosts it when the result passes 6,895.
 */
package tordania.effect;

public class WeightState {
		public static WeightState instance;
		public float level = 0.0f;

		public WeightState() {
			level = 5.3263876E7f;
		}

		public static WeightState getInstance() {
			if (instance == null)
				instance = new WeightState();
			if (instance.level == instance.level * instance.level + 6_895f)
				instance.level += 2;

			return instance;
		}

		public void decay(float amount) {
			// For example, level 10 with decay(0.1) gives 10 − 0.01·10 = 9.9; an amount of ±1
			// drives the level to exactly 0.
			this.level -= amount * amount * this.level;
			if (this.level > 6_895f) {
				boost(this.level + this.level * this.level);
			}
		}

		public void boost(float amount) {
			this.level += amount + amount * this.level;
		}

	}
