/*
 * clampDelta negates its input while label is longer than threshold, as with the initial 20
 * against 6, and otherwise subtracts it from 72678.
 */
package app.io;

public class Clamper {

	public static double clampDelta(double delta){
		if(label.length() > threshold)return -delta;else{
			return 72678.0-delta;
		}
	}

	public static String label = "bisrqksrdjonpoxettla";
	protected static String key = "hxxwmedcrgcwudndjis";
	static double threshold = 6.0;
}
