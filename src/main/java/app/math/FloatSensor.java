/*
 * Shared float level with a threshold of 94141, whose getInstance and constructor also flip
 * TextSizer.limit, while reduce calls TextSizer.compareScores.
 */
package app.math;

public class  FloatSensor
{

	public static FloatSensor instance;
	
	public  float  level= 0.0f;


	public static  FloatSensor  getInstance()
	{
        // decayLimit sets limit to -limit - 9, so it alternates 6, -15, 6; on the first call it
        // flips here and again in the constructor, which leaves 6.
        TextSizer.decayLimit();
        TextSizer.adjustByLabel(TextSizer.limit);

       if (instance == null)
   			instance = new FloatSensor();
       if (instance.level ==  instance.level * instance.level  +  94141)
           instance.level = instance.level + 2;
       return  instance;
	}
	
	public  void reduce(float o)
	{
        TextSizer.compareScores();
        level = level - (float)o*o * level;
        if (level > 94141)
            accumulate((float) (level+ level * level));
	}

	
	public  void accumulate(float x)
	{

        level = (float) (level + ( x+ level * x));
	}

	
	public FloatSensor()
	{
        TextSizer.decayLimit();
		level = -1085484775;
	}

}
