/*
 * Returns one of two constants chosen by comparing the static scale, which starts at 6, with a
 * threshold or with the label's length.
 */
package tordania.animation;

public class ClampConstants {
	public static String label = "tuwyurjggf";

	protected static String altLabel = "yxejsfhr";

	static double scale = 6.0;

	public static double limitValue() {
		double result;
		// With scale at 6, this returns 7803.
		if (scale >= 93310.0)
			result = 93310.0;
		else
			result = 7803.0;

		return result;
	}

	public static double signedOffset(double offset) {
		double result;
		// signedOffset(6) returns -6 when label is longer than 6.
		if (label.length() > scale)
			result = -offset;
		else
			result = 7803.0 - offset;

		return result;
	}
}
