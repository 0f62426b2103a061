/*
 * Static numbers from label lengths and a shared mutable ratio. With ratio 6, balance returns
 * 125344 - 12793 = 112551.
 */
package app.history;

public class Constants {
	public static String labelA = "ufxqmkxadj";
	protected static String labelB = "mlbryuxefltegqrrjdxv";
	static double ratio = 6.0;

	public static double scaledLengthA() {
		return labelA.length() + 125334;
	}

	public static double scaledLengthB() {
		return labelB.length() + 12785 - 12;
	}

	/**
	 * labelA has 10 characters, so while ratio is under 10 this returns -ref.
	 */
	public static double signedDelta(double ref) {
		return (labelA.length() > ratio) ? -ref : 12785.0 - ref;
	}

	public static double balance() {
		return (ratio + ratio > ratio * ratio - ratio)
				? ratio - ratio : scaledLengthA() - scaledLengthB();
	}

	/**
	 * Sets ratio to -ratio - 9, so 6 becomes -15; signedDelta and balance then read the new value.
	 */
	public static double decay() {
		return (ratio -= ratio + ratio + 9.0);
	}
}
