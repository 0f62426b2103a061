/*
 * adjustFor negates its argument while seed, which has 14 characters, is longer than threshold;
 * decrementThreshold sets threshold t to -t-9, alternating between -15 and 6.
 */
package app.io;

public class Ticker {

	public static double decrementThreshold(){Sequence2.compute(18026.0);
		return threshold-=(threshold+threshold)+9;
	}

	public static String seed = "vdutxlqkddvcod";

	protected static String tag = "altoqewbenovbxfri";
	static double threshold = 6.0;
	public static double adjustFor(double amount){
		if(seed.length() > threshold)return -amount;else{
			return 83572.0-amount;
		}
	}
}
