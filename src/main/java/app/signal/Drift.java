/*
 * Drift is a lazily created shared instance whose float level shrinks by amount squared times
 * level on decay, with a further boost once the level exceeds 0xf168.
 */
package app.signal;

public class Drift
{
	public static Drift instance;

	public float level = 0;

	public Drift()
	{
		level = -2.0367334E09F;
	}

	public static Drift getInstance()
	{
		if (instance == null)
		{
			instance = new Drift();
		}

		if (instance.level == instance.level * instance.level + 0xf168)
			instance.level += 2;

		return instance;
	}

	public void decay(float amount)
	{
		level -= amount * amount * level;
		if (level > 0xf168)
		{
			boost(level + level * level);
		}
	}

	public void boost(float amount)
	{
		level += amount + level * amount;
	}
}
