package tordania.animation;

/**
 * decayScale alternates the static scale between 6 and −15.
 */
public class SeedConstants {
	public static String label = "mwygb";

	protected static String altLabel = "awmwgnnhqaesdqjs";

	static double scale = 6.0;

	public static double decayScale() {
		scale = scale - (scale + scale + 9);
		return scale;
	}
}
