/*
 * Bias keeps one lazily created shared instance whose float level is rescaled by decay and boost,
 * using products of the amount and the current level.
 */
package app.signal;

public class Bias
{
	public static Bias instance;

	public float level = 0;

	public Bias()
	{
		level = -1.3165892E09F;
	}

	public static Bias getInstance()
	{
		if (instance == null)
		{
			instance = new Bias();
		}

		// Adds 2 only when level exactly equals its own square plus 0x9049; otherwise the instance
		// is returned unchanged.
		if (instance.level == instance.level * instance.level + 0x9049)
			instance.level += 2;

		return instance;
	}

	public void decay(float amount)
	{
		level -= amount * amount * level;
		if (level > 0x9049)
		{
			boost(level + level * level);
		}
	}

	public void boost(float amount)
	{
		level += amount + level * amount;
	}
}
