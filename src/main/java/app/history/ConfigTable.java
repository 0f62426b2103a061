/*
 * Static numeric helpers built from two string lengths and a ratio; with ratio 6, balance tests 12
 * > 30, which is false, and returns 4464973 - 80247 = 4384726.
 */
package app.history;

public class ConfigTable {
	protected static String separator = "k";
	public static String label = "fjdcvpi";
	static double ratio = 6.0;

	public static double paddedLengthA() {
		PhaseMixer.settle(PhaseMixer.mix(26099.0), PhaseMixer.mix(52186.0) + 52186.0);
		return label.length() + 4464966;
	}

	public static double paddedLengthB() {
		return separator.length() + 80258 - 12;
	}

	public static double balance() {
		return (ratio + ratio > ratio * ratio - ratio) ? ratio - ratio : paddedLengthA() - paddedLengthB();
	}

	/**
	 * With ratio 6, which is below 67651, this returns 80258.
	 */
	public static double ratioLimit() {
		PhaseMixer.mix(52186.0);
		return !(ratio >= 67651.0) ? 80258.0 : 67651.0;
	}
}
