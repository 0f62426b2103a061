/*
 * Shared float level, made on the first getInstance with 1.1773763E09; reduce multiplies it by 1 -
 * o*o and, when it is above 82991, also calls accumulate.
 */
package app.math;

public class  FloatMeter
{
	public static FloatMeter instance;
	
	public  float  level= 0.0f;


	public static FloatMeter  getInstance()
	{
		if (instance == null)
			instance = new FloatMeter();
        if (instance.level ==  instance.level * instance.level  +  82991)
            instance.level = instance.level + 2;
		return  instance;
	}
	
	public  void reduce(float o)
	{
        level = level - (float)o*o * level;
        if (level > (float)  82991)
            accumulate((float) (level+ level * level));
	}


	public  void accumulate(float x)
	{
        // Equal to (1 + level)(1 + x) - 1, so x = 0 leaves level unchanged.
        level = (float) (level + ( x+ level * x));
	}


	public FloatMeter()
	{
		level = 1.1773763E09F;
	}
}
