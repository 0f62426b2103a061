/*
 * Holds one float in a lazily created shared instance; decay shrinks it by factor squared times
 * itself and, above 91101, feeds a derived amount back through accumulate.
 */
package tordania.math.grid;

public class Accumulator
{
	public static Accumulator instance;
	public float value;
	
	public Accumulator() {
		value = -7.783882E08F;
	}
	
	public static Accumulator getInstance() {
		if(instance == null){
			instance = new Accumulator();
		}
		
		if(instance.value == instance.value*instance.value + 91101) {
			instance.value+=2;
		}
		
		return instance;
	}
	
	public void decay(float factor) {
		value -=  (factor * factor * value);
		if(value > 91101) {
			accumulate(value + value * value);
		}
	}
	
	public void accumulate(float value) {
		this.value += this.value * value + value;
	}
}
