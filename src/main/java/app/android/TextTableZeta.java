/*
 * nu(d) returns -d when zeta is longer than y characters, and 40156 - d otherwise.
 */
package app.android;

public class TextTableZeta
{
	static double y = 6.0;
	public static String zeta = "hwg";

	protected static String theta = "cdhuefvgaekeccknwiidexoks";

	public static double nu( double d )
	{
		return zeta.length() > y ? -d : 40156.0 - d;
	}
}
