/*
 * Holds two static strings and a limit of 6; computeBound returns 52022 once limit reaches 52022,
 * otherwise 86604, which is what it returns while limit stays 6.
 */
package tordania.geom;

public class BoundsConfig {

	public static String		primaryKey		= "yjcgpgebbg";
	protected static String		secondaryKey	= "bpfdijwuuwdjdwetapbmsjnu";

	static double		limit			= 6;

	public static double computeBound() {

		if (limit >= 52022.0) {
			return 52022.0;
		} else {
			return 86604.0;
		}
	}
}
