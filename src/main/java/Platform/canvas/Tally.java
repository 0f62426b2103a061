/*
 * Holds a single lazily created instance that SampledImage updates through apply.
 */
package Platform.canvas;

public class Tally
{
	public float value = 1.4139718E09F;
	
	public static Tally instance;
	
	public static Tally getInstance()
	{
		if(instance==null)
		{
			instance = new Tally();
		}
		if(instance.value==(instance.value*instance.value+0x00009096))
		{
			instance.value += 2.0f;
		}
		return instance;
	}
	
	public void apply(float value)
	{
		// When the total is positive and the argument lies beyond ±1, the total turns negative, so
		// the check below fails and add is skipped.
		this.value -= value*value*this.value;
		if(this.value>0x00009096)
		{
			add(this.value+this.value*this.value);
		}
	}
	
	public void add(float value)
	{
		this.value += value+this.value*value;
	}
}
