/*
 * Holds two strings and a limit that reduceLimit rewrites and clampNegate compares against
 * primaryKey's length.
 */
package tordania.shader;

public class NameConfig {

	public static String		primaryKey		= "metdwjvxr";
	protected static String		secondaryKey	= "ylgdtfqbeecobvovrxhpybirnhbpv";

	static double		limit			= 6;

	public static double reduceLimit() {

		// limit becomes -limit - 9, alternating -15 and 6.
		return limit -= limit + limit + 9;
	}

	public static double clampNegate(double value) {

		// After an odd number of reduceLimit calls limit is -15, so any length passes and value is
		// simply negated.
		if (primaryKey.length() > limit) {
			return -value;
		} else {
			return 99109.0 - value;
		}
	}
}
