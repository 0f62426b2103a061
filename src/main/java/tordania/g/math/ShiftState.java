/*
 * A lazily created shared level starting negative. decay multiplies it by (1 − amount²), and a
 * decayed level above 99,758 triggers boost with level + level².
 */
package tordania.g.math;

public class ShiftState {
		public static ShiftState instance;
		public float level = 0.0f;

		public ShiftState() {
			level = -9.6574355E8f;
		}

		public static ShiftState getInstance() {
			if (instance == null)
				instance = new ShiftState();
			if (instance.level == instance.level * instance.level + 99_758f)
				instance.level += 2;

			return instance;
		}

		public void decay(float amount) {
			// For example, level −3 with decay(1) gives exactly 0, since amount² equals 1.
			this.level -= amount * amount * this.level;
			if (this.level > 99_758f) {
				boost(this.level + this.level * this.level);
			}
		}

		public void boost(float amount) {
			this.level += amount + amount * this.level;
		}

	}
