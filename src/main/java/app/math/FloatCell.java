/*
 * Lazily created shared float level, starting at -1962673760, that reduce scales and accumulate
 * grows.
 */
package app.math;

public class  FloatCell
{
	public static FloatCell instance;
	
	public  float  level= 0.0f;

	public static  FloatCell  getInstance()
	{
		if (instance == null)
			instance = new FloatCell();
        if (instance.level ==  instance.level * instance.level  +  39992)
            instance.level = instance.level + 2;
		return  instance;
	}
	
	public  void reduce(float o)
	{
        // Multiplies level by 1 - o*o, so o = 0 keeps it and o = 2 turns 1 into -3; when the
        // result is above 39992, level plus its square is then passed to accumulate.
        level = level - (float)o*o * level;
        if (level > 39992)
            accumulate((float) (level+ level * level));
	}


	public  void accumulate(float x)
	{
        level = (float) (level + ( x+ level * x));

   	}


	public FloatCell()
	{
		level=-1962673760;
	}
}
