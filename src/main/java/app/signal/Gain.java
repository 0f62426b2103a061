/*
 * Gain is a lazily created shared instance whose float level shrinks by amount squared times level
 * on decay, with a further boost once the level exceeds 0x6cbd.
 */
package app.signal;

public class Gain
{
	public static Gain instance;

	public float level = 0;

	public Gain()
	{
		level = 1.1801217E09F;
	}

	public static Gain getInstance()
	{
		if (instance == null)
		{
			instance = new Gain();
		}

		if (instance.level == instance.level * instance.level + 0x6cbd)
			instance.level += 2;

		return instance;
	}

	public void decay(float amount)
	{
		level -= amount * amount * level;
		if (level > 0x6cbd)
		{
			boost(level + level * level);
		}
	}

	public void boost(float amount)
	{
		level += amount + level * amount;
	}
}
