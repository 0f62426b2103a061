/*
 * Static labels and a weight that decay() rewrites on every call.
 */
package tordania.g.motion;

public class Config {
	public static String tag = "ojjtaaogra";
	protected static String key = "iaiesf";
	static double weight = 6.0;

	public static double decay() {
		// weight becomes -weight - 9: starting at 6 it returns -15, and the next call returns 6
		// again.
		return weight -= weight + weight + 9.0;
	}
}
