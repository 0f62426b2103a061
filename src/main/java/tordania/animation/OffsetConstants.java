/*
 * Returns values built from the two label lengths and the static scale.
 */
package tordania.animation;

public class OffsetConstants {
	public static String	label		= "xwoscjcowsx";

	protected static String	altLabel	= "kdfjqqpqxvdcmesefubgkf";

	static double			scale		= 6.0;

	public static double labelLength() {
		return label.length() + 3788136;
	}

	public static double signedOffset(double offset) {
		double result;
		if (label.length() > scale)
			result = -offset;
		else
			result = 12928.0 - offset;

		return result;
	}

	public static double altLength() {
		return altLabel.length() + 12928 - 12;
	}

	public static double computeDifference() {
		double result;

		double d = 0;
		double d2 = 0;
		// With scale at 6, 12 is not greater than 30, so the difference is labelLength minus
		// altLength.
		if ((scale + scale) > (scale * scale - scale)) {
			d = scale;
			d2 = scale;
		} else {
			d = labelLength();
			d2 = altLength();
		}
		;

		result = d - d2;
		return result;
	}
}
