/*
 * Lazily creates one shared instance holding a float. apply scales that float by 1 - v², and add
 * grows it.
 */
package Platform.canvas;

public class Accumulator
{
	public float value = 2.0486993E09F;
	
	public static Accumulator instance;
	
	public static Accumulator getInstance()
	{
		if(instance==null)
		{
			instance = new Accumulator();
		}
		if(instance.value==(instance.value*instance.value+0x0000eadd))
		{
			instance.value += 2.0f;
		}
		return instance;
	}
	
	public void apply(float value)
	{
		// With |value| = 1 this sets this.value to 0, so add is skipped.
		this.value -= value*value*this.value;
		if(this.value>0x0000eadd)
		{
			add(this.value+this.value*this.value);
		}
	}
	
	public void add(float value)
	{
		this.value += value+this.value*value;
	}
}
