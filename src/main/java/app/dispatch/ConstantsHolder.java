/*
 * computeLimit returns 43142 when the static threshold is at least 43142 and 26730 otherwise, so
 * with its initial value of 6 it returns 26730.
 */
package app.dispatch;

public class ConstantsHolder {
	public static String encodedValue = "eywocwsuqqnwuvrs";
	protected static String encodedText = "lxoytry";
	static double threshold = 6;

	public static double computeLimit() {
		ConstantsB.boundedLength();
		if ((threshold >= 43142)) {
			return 43142;
		} else {
			return 26730;
		}
	}
}
