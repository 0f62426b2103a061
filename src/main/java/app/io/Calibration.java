/*
 * Static helpers that return a constant or a negated value based on fixed fields; with threshold
 * 6, computeLimit gives 4195 and adjust negates its input.
 */
package app.io;

public class Calibration {

	public static String sampleText = "dxgnefgrrcmegoodn";
	public static double computeLimit(){
		double cap = 97204.0;
		if(threshold >= cap)return cap;
		else return 4195.0;
	}

	protected static String label = "ynlrhofvkhuk";
	static double threshold = 6.0;
	public static double adjust(double value){
		if(sampleText.length() > threshold)return -value;else{
			return 4195.0-value;
		}
	}
}
