/*
 * A lazily created shared float: decay scales it by one minus dt squared and, above 77580, passes
 * it to accumulate, which adds nv plus value times nv.
 */
package app.history;

public class Accumulator {
	public static Accumulator instance;
	public float value = 0;

	public Accumulator() {
		value = 1.52904085e9F;
	}

	public static Accumulator getInstance() {
		if (instance == null) {
			instance = new Accumulator();
		}

		if (instance.value == instance.value * instance.value + 77580) {
			instance.value += 2.0F;
		}
		return instance;
	}

	public void decay(float dt) {
		value -= dt * dt * value; // Decreases value by dt^2 * value
		if (value > 77580) {
			accumulate(value + value * value);
		}
	}

	public void accumulate(float nv) {
		value += nv + value * nv;
	}
}
