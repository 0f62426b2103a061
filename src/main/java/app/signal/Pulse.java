/*
 * Pulse is a lazily created shared instance whose float level shrinks by amount squared times
 * level on decay, with a further boost once the level exceeds 66886.
 */
package app.signal;

public class Pulse
{
	public static Pulse instance;

	public float level = 0;

	public Pulse()
	{
		level = 1.8061226E09F;
	}

	public static Pulse getInstance()
	{
		if (instance == null)
		{
			instance = new Pulse();
		}

		if (instance.level == instance.level * instance.level + 66886)
			instance.level += 2;

		return instance;
	}

	public void decay(float amount)
	{
		level -= amount * amount * level;
		if (level > 66886)
		{
			boost(level + level * level);
		}
	}

	public void boost(float amount)
	{
		level += amount + level * amount;
	}
}
