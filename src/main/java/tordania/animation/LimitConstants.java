/*
 * limitValue returns 7937 once scale reaches 7937; with the starting scale of 6, it returns 63808.
 */
package tordania.animation;

public class LimitConstants {
	public static String label = "iqothxtklbqhclnxfsvusr";

	protected static String altLabel = "sievlatalknswc";

	static double scale = 6.0;

	public static double limitValue() {
		double result;
		if (scale >= 7937.0)
			result = 7937.0;
		else
			result = 63808.0;

		return result;
	}
}
