/*
 * Lazily created shared instance holding a value, with the same step and accumulate rules as Decay
 * and the threshold 97274. Both the constructor and getInstance run Numeric calls first.
 */
package tordania.gfx;

public class Tuner {
	public float value = 0;
	public static Tuner instance;

	public Tuner() {
		Numeric.scanUp(54137.0, 4387.0);
		value = -1.9970636E09F;
	}

	public static Tuner getInstance() {
		// None of the three compute inputs here is 0 or -1, so each getInstance call advances
		// Numeric's counter three times.
		Numeric.compute(54137.0
				- Numeric.scanUp(54137.0, 4387.0) * 123.0);
		Numeric.compute(54137.0);
		Numeric.scanUp(123.0, -49750.0);
		Numeric.compute(54137.0
				- Numeric.scanUp(54137.0, 4387.0) * 123.0);
		if (instance == null)
			instance = new Tuner();
		if (instance.value == (instance.value * instance.value + 97274))
			instance.value += 2;
		return instance;
	}

	public void step(float value) {
		this.value = this.value - value * value * this.value;
		if (this.value > 97274)
			accumulate(this.value + this.value * this.value);
	}

	public void accumulate(float value) {
		this.value = this.value + value + this.value * value;

	}
}
