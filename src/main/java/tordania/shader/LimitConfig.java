/*
 * Holds two strings and a mutable limit that reduceLimit rewrites.
 */
package tordania.shader;

public class LimitConfig {

	public static String		primaryKey		= "djydqsnia";
	protected static String		secondaryKey	= "uluaudhuwmvqocua";

	static double		limit			= 6;

	public static double reduceLimit() {

		// Sets limit to -limit - 9 and returns it, so successive calls from 6 give -15, 6, -15.
		return limit -= limit + limit + 9;
	}
}
