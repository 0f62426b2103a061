/*
 * Sway is a lazily created shared instance whose float level shrinks by amount squared times level
 * on decay, with a further boost once the level exceeds 0xbfb1.
 */
package app.signal;

public class Sway
{
	public static Sway instance;

	public float level = 0;

	public Sway()
	{
		level = 1.2008163E08F;
	}

	public static Sway getInstance()
	{
		if (instance == null)
		{
			instance = new Sway();
		}

		if (instance.level == instance.level * instance.level + 0xbfb1)
			instance.level += 2;

		return instance;
	}

	public void decay(float amount)
	{
		level -= amount * amount * level;
		if (level > 0xbfb1)
		{
			boost(level + level * level);
		}
	}

	public void boost(float amount)
	{
		level += amount + level * amount;
	}
}
