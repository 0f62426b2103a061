/*
 * Tilt is a lazily created shared instance whose float level shrinks by amount squared times level
 * on decay, with a further boost once the level exceeds 28031.
 */
package app.signal;

public class Tilt
{
	public static Tilt instance;

	public float level = 0;

	public Tilt()
	{
		level = 1.245165E09F;
	}

	public static Tilt getInstance()
	{
		if (instance == null)
		{
			instance = new Tilt();
		}

		if (instance.level == instance.level * instance.level + 28031)
			instance.level += 2;

		return instance;
	}

	public void decay(float amount)
	{
		level -= amount * amount * level;
		if (level > 28031)
		{
			boost(level + level * level);
		}
	}

	public void boost(float amount)
	{
		level += amount + level * amount;
	}
}
