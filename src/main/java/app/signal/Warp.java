/*
 * Warp is a lazily created shared instance whose float level shrinks by amount squared times level
 * on decay, with a further boost once the level exceeds 45879.
 */
package app.signal;

public class Warp
{
	public static Warp instance;

	public float level = 0;

	public Warp()
	{
		level = -7.04752E08F;
	}

	public static Warp getInstance()
	{
		if (instance == null)
		{
			instance = new Warp();
		}

		if (instance.level == instance.level * instance.level + 45879)
			instance.level += 2;

		return instance;
	}

	public void decay(float amount)
	{
		level -= amount * amount * level;
		if (level > 45879)
		{
			boost(level + level * level);
		}
	}

	public void boost(float amount)
	{
		level += amount + level * amount;
	}
}
