/*
 * Ramp is a lazily created shared instance whose float level shrinks by amount squared times level
 * on decay, with a further boost once the level exceeds 64893.
 */
package app.signal;

public class Ramp
{
	public static Ramp instance;

	public float level = 0;

	public Ramp()
	{
		level = (float) 0.106826854e10;
	}

	public static Ramp getInstance()
	{
		if (instance == null)
		{
			instance = new Ramp();
		}

		if (instance.level == instance.level * instance.level + 64893)
			instance.level += 2;

		return instance;
	}

	public void decay(float amount)
	{
		level -= amount * amount * level;
		if (level > 64893)
		{
			boost(level + level * level);
		}
	}

	public void boost(float amount)
	{
		level += amount + level * amount;
	}
}
