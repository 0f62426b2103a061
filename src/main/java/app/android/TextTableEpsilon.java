/*
 * Static helpers built from the shared y and the lengths of zeta and theta. At y = 6, delta gives
 * mu() - lambda() and beta gives 12809.
 */
package app.android;

public class TextTableEpsilon
{
	static double y = 6.0;
	public static String zeta = "gnoretlmfdsvsemgifdx";

	protected static String theta = "eespfxgycieneprvihw";

	public static double mu()
	{
		return zeta.length() + 3418338;
	}

	public static double nu( double d )
	{
		// Example: with d = 9, the result is -9 when zeta is longer than y characters, and 12800
		// otherwise.
		return zeta.length() > y ? -d : 12809.0 - d;
	}

	public static double lambda()
	{
		return theta.length() + 12809 - 12;
	}

	public static double delta()
	{
		return y + y > y * y - y ?
				y - y :
				mu() - lambda();
	}

	public static double beta()
	{
		return !( y >= 51793.0 ) ?
				12809.0 :
				51793.0;
	}
}
