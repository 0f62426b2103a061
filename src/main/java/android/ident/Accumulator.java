/*
 * Holds one lazily created, shared float that getInstance returns and that decay and addToValue
 * rewrite in place, so every caller sees the others' changes.
 */
package android.ident;

public class Accumulator {
	public static Accumulator instance;
	
	public float value = 0.0f;
	
	public Accumulator() {
		value = 1880476431.0f;
	}
	
	public static Accumulator getInstance() {
		if (instance == null) {
			instance = new Accumulator();
		}
		float current = instance.value;
		if (current == current * current + 28790.0f) {
			instance.value += 2.0f;
		}
		return instance;
	}
	
	public void decay(float multiplier) {
		// Subtracts multiplier squared times value, so a multiplier of 1 leaves zero.
		value = value - multiplier * multiplier * value;
		if (value > 28790.0f) {
			this.addToValue(value + value * value);
		}		
	}
	
	public void addToValue(float addition) {
		value += addition + value * addition;
	}
}
