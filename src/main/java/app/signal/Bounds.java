/*
 * reflect returns the negated value when token is longer than threshold, else 2827 minus it; with
 * the 19-character token and threshold 6, reflect(5) gives -5.
 */
package app.signal;

public class Bounds
{
	public static String token = "nalxkjdhmhxrehmvelv";
	static double threshold = 6;

	protected static String tag = "doxnphtjmmiuwanta";

	public static double reflect(double value)
	{
		if (token.length() > threshold)
			return -value;
		else
			return 2827 - value;
	}
}
