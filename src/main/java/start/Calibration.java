/*
 * Holds a static threshold that decrementThreshold replaces with its negation minus nine, and that
 * clampThreshold maps to one of two constants.
 */
package start;

public class Calibration
{
	public static String label = "pmdayqqipwjhyvfbsebealgumkshm";
	protected static String tag = "cqbfrahlesmnxppumlqwpexltpmgpf";
	static double threshold = 6;

	public static double decrementThreshold()
	{
		// Subtracting twice the value plus nine gives minus the value minus nine, so 6 becomes
		// -15.
		return threshold -= (threshold + threshold + 9);
	}
	
	public static double clampThreshold()
	{
		double result = ((threshold >= 75014) ? 75014 : 5954);
		return result;
	}
}
