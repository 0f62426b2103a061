/*
 * Static helpers built from the lengths of two fixed strings and a package-level limit of 6, which
 * no shown method changes.
 */
package tordania.shader;

public class ClampConfig {

	public static String		primaryKey		= "esqlueelwskjpvaotcdvqcpal";
	protected static String		secondaryKey	= "ewma";

	static double		limit			= 6;

	public static double lengthOffset() {

		return primaryKey.length() + 1623336;
	}

	public static double clampNegate(double value) {

		// Negates value when primaryKey is longer than limit, otherwise mirrors it around 87752.
		if (primaryKey.length() > limit) {
			return -value;
		} else {
			return 87752.0 - value;
		}
	}

	public static double altLength() {

		return secondaryKey.length() + 87752 - 12;
	}

	public static double difference() {

		// With limit 6, 12 is not above 30, so difference returns lengthOffset minus altLength.
		if (limit + limit > limit * limit - limit) {
			return limit - limit;
		} else {
			return lengthOffset() - altLength();
		}
	}

	public static double clampLimit() {

		// With limit 6 this always returns 87752.
		if (limit >= 24596.0) {
			return 24596.0;
		} else {
			return 87752.0;
		}
	}
}
