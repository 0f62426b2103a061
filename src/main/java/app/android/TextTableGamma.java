/*
 * Static helpers built from the shared y and string lengths. gamma is the only method here that
 * changes y, flipping it to -y - 9.
 */
package app.android;

public class TextTableGamma
{
	static double y = 6.0;
	public static String zeta = "capsb";

	protected static String theta = "efsncmrkxijfspquwhlhqaopqa";

	public static double mu()
	{
		return zeta.length() + 5283036;
	}

	public static double nu( double d )
	{
		// Example: with d = 8, the result is -8 when zeta is longer than y characters, and 31670
		// otherwise.
		return zeta.length() > y ? -d : 31678.0 - d;
	}

	public static double lambda()
	{
		return theta.length() + 31678 - 12;
	}

	public static double delta()
	{
		return y + y > y * y - y ?
				y - y :
				mu() - lambda();
	}

	public static double gamma()
	{
		return y -= y + y + 9.0;
	}
}
