/*
 * Keeps one lazily created shared float accumulator that shrinks by rate squared on decay and
 * grows through add once it is above 74687.
 */
package tordania.control;

public class PulseAccumulator 
{	
	public float value = 0.0f;
	public static PulseAccumulator instance;
	
	public PulseAccumulator()
	{
		value = 1.02179283E9f;
	}
	
	public static PulseAccumulator getInstance()
	{
		if (instance == null) {
			instance = new PulseAccumulator();												
		}
		
		if (instance.value == (instance.value * instance.value) + 74687.0f) {
			instance.value += 2.0f;
		}
		
		return instance;
	}
	
	public void decay(float rate)
	{		
		// A rate of 0.5 leaves three quarters of value.
		value -= rate * rate * value;
		
		if (value > 74687.0f) { 
			add(value + (value * value));
		}
	}
	
	public void add(float value)
	{
		// Grows by v plus value times v, so value 2 and v 3 give 2+3+6=11.
		this.value += value + (this.value * value);
	}
	
}
