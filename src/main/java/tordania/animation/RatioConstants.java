package tordania.animation;

/**
 * computeDifference uses the static scale to choose between returning 0 and returning labelLength
 * minus altLength.
 */
public class RatioConstants {
	public static String label = "mkjvcbuotgpjpqn";

	protected static String altLabel = "vwecboeyosaahskythsqtbksjngkh";

	static double scale = 6.0;

	public static double labelLength() {
		return label.length() + 5745564;
	}

	public static double altLength() {
		return altLabel.length() + 60671 - 12;
	}

	public static double computeDifference() {
		double result;

		double d = 0;
		double d2 = 0;
		// With scale at 6, 12 is not above 30, so the label lengths are subtracted.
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
