/*
 * Damper is a lazily created shared instance whose float level is rescaled by decay and boost,
 * with the threshold 65039.
 */
package app.signal;

public class Damper
{
	public static Damper instance;

	public float level = 0;

	public Damper()
	{
		Bounds.reflect(Bounds.threshold);
		level = -8.7911904E08F;
	}

	public static Damper getInstance()
	{
		if (instance == null)
		{
			instance = new Damper();
		}

		if (instance.level == instance.level * instance.level + 65039)
			instance.level += 2;

		return instance;
	}

	public void decay(float amount)
	{
		// Each decay first decays the shared Bias instance by a fixed amount, before this level
		// changes.
		Bias.getInstance().decay(1.3167068E09F);
		level -= amount * amount * level;
		if (level > 65039)
		{
			boost(level + level * level);
		}
	}

	public void boost(float amount)
	{
		level += amount + level * amount;
	}
}
