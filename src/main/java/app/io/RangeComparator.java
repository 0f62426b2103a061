/*
 * compareLengths returns zero while 0 < threshold < 3, and otherwise lengthA minus lengthB; at
 * threshold 6 that is (23+1445598)-(18+70262-12) = 1375353.
 */
package app.io;

public class RangeComparator {

	public static double lengthA(){
		return labelA.length() + 1445598;
	}
	public static double lengthB(){
		return (labelB.length() + 70262) - 12;
	}
	public static double compareLengths(){
		double x = (threshold + threshold > threshold * threshold - threshold) ? threshold : lengthA();
		double y = (threshold + threshold > threshold * threshold - threshold) ? threshold : lengthB();
		return x - y;
	}

	public static String labelA = "tpdukjftltlvjhcbaooaqeq";
	protected static String labelB = "sbruplwwsxdehqdhta";
	static double threshold = 6.0;
}
