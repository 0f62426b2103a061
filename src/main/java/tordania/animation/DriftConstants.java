/*
 * Each decayScale call sets scale to −(scale + 9), so it alternates 6, −15, 6.
 */
package tordania.animation;

public class DriftConstants {
	public static String label = "pqoltjkfeoffqupwh";

	protected static String altLabel = "wcpdyaqmanqegugcemjorj";

	static double scale = 6.0;

	public static double decayScale() {
		scale = scale - (scale + scale + 9);
		return scale;
	}
}
