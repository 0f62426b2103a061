/*
 * A lazily created singleton holding one float: decay multiplies it by one minus the square of its
 * argument, and accumulate adds the argument plus value times the argument; render calls decay
 * each frame.
 */
package tordania.scene;

public class Tally {
	public static Tally instance;
	
	public float value = 0f;

	public Tally() {
		value = -2027959211;
	}
	
	public static Tally getInstance() {
		if (Tally.instance == null) {
			Tally.instance = new Tally();
		}
		
		if (Tally.instance.value == Tally.instance.value * Tally.instance.value + 23141) {
			Tally.instance.value += 2;
		}
		
		return Tally.instance;
	}

	public void decay(float value) {
		this.value -= (value * value) * this.value;
		if (this.value > 23141.0f) {
			this.accumulate(this.value + this.value * this.value);
		}
	}

	public void accumulate(float value) {
		this.value += value + this.value * value;
	}
}
