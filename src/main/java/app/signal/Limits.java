/*
 * cap returns 84297 when threshold is at least 84297, else 91049. reflect negates its value when
 * token is longer than threshold, else returns 91049 minus it.
 */
package app.signal;

public class Limits
{
	public static String token = "sgjxqbkdapkycypt";
	static double threshold = 6;

	protected static String tag = "xokufmxuhaltutriji";

	public static double cap()
	{
		if (threshold >= 84297)
			return 84297;
		else
			return 91049;
	}

	public static double reflect(double value)
	{
		if (token.length() > threshold)
			return -value;
		else
			return 91049 - value;
	}
}
