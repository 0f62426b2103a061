/*
 * With threshold 6, 12 is not above 30, so compareLengths returns (4+482460)-(5+24594-12) =
 * 457877; below 3 and above 0 it returns zero. decrement sets threshold t to -t-9.
 */
package app.io;

public class RangeCalculator {

	public static double lengthA(){ return labelA.length() + 482460; }
	public static double lengthB(){ return (labelB.length() + 24594) - 12; }
	public static double compareLengths(){
		double x = (threshold + threshold > threshold * threshold - threshold) ? threshold : lengthA();
		double y = (threshold + threshold > threshold * threshold - threshold) ? threshold : lengthB();
		return x - y;
	}
	public static double decrement(){
		return threshold-=(threshold+threshold)+9;
	}

	public static String labelA = "ofux";
	protected static String labelB = "giphw";
	static double threshold = 6.0;
}
