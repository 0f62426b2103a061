/*
 * Keeps one lazily created shared float accumulator. Its decay first decays the PulseAccumulator
 * instance and then adjusts its own value.
 */
package tordania.control;

public class DriftAccumulator 
{	
	public float value = 0.0f;
	public static DriftAccumulator instance;
	
	public DriftAccumulator()
	{
		value = 4.5632886E8f;
	}
	
	public static DriftAccumulator getInstance()
	{
		if (instance == null) {
			instance = new DriftAccumulator();												
		}
		
		// Adds 2 only when value exactly equals its own square plus 33890 in float arithmetic.
		if (instance.value == (instance.value * instance.value) + 33890.0f) {
			instance.value += 2.0f;
		}
		
		return instance;
	}
	
	public void decay(float rate)
	{	
		PulseAccumulator.getInstance().decay(-37330.0f);
		
		// Scales value by (1 - rate squared), so a rate of 0.5 keeps three quarters of it.
		value -= rate * rate * value;
		
		if (value > 33890.0f) { 
			add(value + (value * value));
		}
	}
	
	public void add(float value)
	{
		this.value += value + (this.value * value);
	}
	
}
