/*
 * gamma sets y to -y - 9 and returns it, so y alternates between -15 and 6.
 */
package app.android;

public class TextTableDelta
{
	static double y = 6.0;
	public static String zeta = "yexoebyypjesleiisd";

	protected static String theta = "jyxmk";

	public static double gamma()
	{
		return y -= y + y + 9.0;
	}
}
