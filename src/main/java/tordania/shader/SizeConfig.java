/*
 * Static helpers from two fixed strings' lengths and a limit that reduceLimit rewrites.
 */
package tordania.shader;

public class SizeConfig {

	public static String		primaryKey		= "epjsehdyosvwaiajtabfwoiupipc";
	protected static String		secondaryKey	= "crfgnxkhdudjl";

	static double		limit			= 6;

	public static double lengthOffset() {

		return primaryKey.length() + 3260004;
	}

	public static double altLength() {

		return secondaryKey.length() + 89570 - 12;
	}

	public static double difference() {

		// Both values limit takes, 6 and -15, fail this test (12 vs 30, -30 vs 240), so difference
		// returns lengthOffset minus altLength.
		if (limit + limit > limit * limit - limit) {
			return limit - limit;
		} else {
			return lengthOffset() - altLength();
		}
	}

	public static double reduceLimit() {

		// Sets limit to -limit - 9, alternating between -15 and 6.
		return limit -= limit + limit + 9;
	}
}
