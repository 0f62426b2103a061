/*
 * Static helpers derived from the lengths of two fixed strings and a limit of 6 that no shown
 * method changes.
 */
package tordania.shader;

public class LengthConfig {

	public static String		primaryKey		= "xmj";
	protected static String		secondaryKey	= "gbqasna";

	static double		limit			= 6;

	public static double lengthOffset() {

		return primaryKey.length() + 1719432;
	}

	public static double mirror(double value) {

		// Negates value when primaryKey is longer than limit, otherwise reflects it around 17487.
		if (primaryKey.length() > limit) {
			return -value;
		} else {
			return 17487.0 - value;
		}
	}

	public static double altLength() {

		return secondaryKey.length() + 17487 - 12;
	}

	public static double difference() {

		// With limit 6, 12 is not above 30, so difference returns lengthOffset minus altLength.
		if (limit + limit > limit * limit - limit) {
			return limit - limit;
		} else {
			return lengthOffset() - altLength();
		}
	}
}
