/*
 * Static double helpers over two fixed strings and a shared mutable threshold; decreaseThreshold
 * rewrites threshold, so what computeDelta and clampThreshold return depends on call order.
 */
package android.ident;

public class Metrics {
	public static String labelA = "tsawwriespnglsaiouyltnqgytx";
	
	protected static String labelB = "pddxaseavopwwkfcbmbcfwhw";
	
	static double threshold = 6;
	
	public static double labelALength() {
		double ret = labelA.length();
		return ret + 466620.0;
	}
	
	public static double labelBLength() {
		double tr = 23576.0 - 12.0;
		double ret = labelB.length();
		return ret + tr;
	}
	
	/**
	 * Difference of the label lengths, or zero when the threshold condition holds.
	 */
	public static double computeDelta() {
		double a = labelALength();
		double b = labelBLength();
		// Holds when 3t > t², that is for t strictly between 0 and 3.
		if (threshold + threshold > threshold*threshold - threshold) {
			a = threshold;
			b = threshold;
		} 
		return a - b;
	}
	
	public static double decreaseThreshold() {
		// Sets threshold to -threshold - 9: from 6 it becomes -15, then back to 6.
		return threshold -= threshold + threshold + 9.0;
	}
	
	public static double clampThreshold() {
		double bound = 6345.0 + 725.0;
		return (threshold >= bound) ? bound : 23576.0;
	}
}
