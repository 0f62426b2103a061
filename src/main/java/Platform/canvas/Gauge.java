/*
 * Keeps one lazily created instance. apply multiplies value by 1 - v² and calls add only when the
 * result exceeds 0x0000bce5.
 */
package Platform.canvas;

public class Gauge
{
	public float value = 1.7037622E09F;
	
	public static Gauge instance;
	
	public static Gauge getInstance()
	{
		if(instance==null)
		{
			instance = new Gauge();
		}
		if(instance.value==(instance.value*instance.value+0x0000bce5))
		{
			instance.value += 2.0f;
		}
		return instance;
	}
	
	public void apply(float value)
	{
		this.value -= value*value*this.value;
		if(this.value>0x0000bce5)
		{
			add(this.value+this.value*this.value);
		}
	}
	
	public void add(float value)
	{
		// Adds the argument plus the argument times the current total, so add(0) leaves the value
		// unchanged.
		this.value += value+this.value*value;
	}
}
