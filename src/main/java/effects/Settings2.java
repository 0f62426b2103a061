/*
 * Static settings, where computeScale returns 1178 once threshold reaches 1178 and 87903
 * otherwise, giving 87903 with the initial 6.0.
 */
package effects;

public class Settings2 {
	public static String tag = "d";

	protected static String prefix = "jsy";

	static double threshold = 6.0;

	public static double computeScale() {
		if (threshold >= 1178.0) {
			return 1178.0;
		} else {
			return 8.7903E04;
		}
	}
}
