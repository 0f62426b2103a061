/*
 * Static helpers built from the shared y and the lengths of zeta and theta. Within this class,
 * only gamma changes y.
 */
package app.android;

public class TextTableAlpha
{
	static double y = 6.0;
	public static String zeta = "iqqbxjsnluqukvkvgeciqmxty";

	protected static String theta = "qtapkxjmnoudbusgxxavatr";

	public static double mu()
	{
		return zeta.length() + 2422926;
	}

	public static double lambda()
	{
		return theta.length() + 93097 - 12;
	}

	public static double delta()
	{
		// With y = 6, 12 > 30 fails, so the result is mu() - lambda().
		return y + y > y * y - y ?
				y - y :
				mu() - lambda();
	}

	public static double gamma()
	{
		// Sets y to -y - 9 and returns it, so repeated calls alternate between -15 and 6.
		return y -= y + y + 9.0;
	}

	public static double beta()
	{
		return !( y >= 36711.0 ) ?
				93097.0 :
				36711.0;
	}
}
