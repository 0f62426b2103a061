/*
 * Keeps one lazily created Counter. decay multiplies value by one minus the step squared, and
 * boost adds the step times one plus the value.
 */
package start;

public class Counter
{
	public static Counter instance;
	public float value = 0F;
	
	public Counter()
	{
		value = 1214890100;
	}
	
	public static Counter getInstance()
	{
		if(instance == null)
		{
			instance = new Counter();
		}
		// The comparison uses floats, so a value this large never equals its own square plus
		// 78461.
		if(instance.value == (instance.value * instance.value) + 78461)
		{
			instance.value += 2;
		}
		return instance;
	}
	
	public void decay(float decStep)
	{
		value -= decStep * decStep * (value);
		if(value > 78461) { boost(value + (value * value)); }
	}
	
	public void boost(float boStep)
	{
		value += boStep + (boStep * value);
	}
}
