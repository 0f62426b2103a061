package tordania.animation;

/**
 * Pairs a scale that alternates 6 and −15 under decayScale with a difference of label lengths.
 */
public class ScaleConstants {
	public static String label = "murxygdsynlnadscsoqkumhcpgiqv";

	protected static String altLabel = "njnsdorfuxtkffisntgcqvdxgrkg";

	static double scale = 6.0;

	public static double labelLength() {
		return label.length() + 1585914;
	}

	public static double altLength() {
		return altLabel.length() + 58121 - 12;
	}

	public static double computeDifference() {
		double result;

		double d = 0;
		double d2 = 0;
		// For both 6 (12 vs 30) and −15 (−30 vs 240), the test fails, so the else branch runs.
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

	public static double decayScale() {
		scale = scale - (scale + scale + 9);
		return scale;
	}
}
