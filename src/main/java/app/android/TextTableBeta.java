/*
 * eta returns 53872 while y stays below 10399, which includes the starting 6, and 10399 otherwise.
 */
package app.android;

public class TextTableBeta
{
	static double y = 6.0;
	public static String zeta = "xdoexdghshqfwwclatwwicitgp";

	protected static String theta = "h";

	public static double eta()
	{
		return !( y >= 10399.0 ) ?
				53872.0 :
				10399.0;
	}
}
