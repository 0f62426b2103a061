/*
 * Static labels and a scale value feeding small size computations.
 */
package tordania.g.motion;

public class Metrics {
		public static String firstLabel = "yeinancehdcp";
	protected static String secondLabel = "kfefgqwytmslneu";
	static double scale = 6.0;

	public static double firstSize() {
		return firstLabel.length() + 2032800;
	}

	public static double secondSize() {
		return secondLabel.length() + 94507 - 12;
	}

	public static double sizeDelta() {
		// With scale 6, 12 is not above 30, so this returns firstSize() - secondSize().
		return scale + scale > scale * scale - scale ? scale - scale : firstSize()
				- secondSize();
	}

	public static double clampedLimit() {
		// With scale 6 this returns 94507.
		return (scale >= 30800) ? 30800
				: 94507;
	}
}
