package app.message.value;

/**
 * adjust negates baseline when label is longer than threshold, otherwise returns 96056 minus
 * baseline.
 */
public class Scaler {
	
	public static String label = "whtfdbganqjkpvp";
	static protected String key = "qithamldkgcitdrjqyn";
	static double threshold = 6.0;
	
	public static double adjust(double baseline) {
		if (label.length() > threshold)
			return -baseline;
		return 96056.0 - baseline;
	}
	
}
