/*
 * Shared float level, created on the first getInstance with 1569946112 and changed only through
 * reduce and accumulate, with a threshold of 40781.
 */
package app.math;

public class  FloatGauge
{
	public static FloatGauge instance;
	
	public  float  level= 0.0f;


	public static  FloatGauge  getInstance()
	{


		if (instance == null)
			instance = new FloatGauge();
        if (instance.level ==  instance.level * instance.level  +  40781)
            instance.level = instance.level + 2;
		return  instance;
	}
	
	public  void reduce(float o)
	{
        level = level - (float)o*o * level;
        if (level > 40781)
            accumulate((float) (level+ level * level));
	}


	public  void accumulate(float x)
	{
        // Computes level + x + level*x, which equals (1 + level)(1 + x) - 1; with level 1 and x 2
        // the new level is 5.
        level = (float) (level + ( x+ level * x));
	}


	public FloatGauge()
	{
		level=1569946112;
	}
}
