/*
 * Supplies the threshold helpers that SizeGate calls. transform flips or offsets a value,
 * computeDelta compares the label and tag offsets, and limit picks a cap.
 */
package tordania.control;

public class TokenGate 
{
	public static String label = "lsjetvwgcojoyhuyaqhxfhv";
	
	protected static String tag = "lmyhgdsineleiyduiuseixrptkb";
	
	static double threshold = 6.0;
	
	public static double labelLength()
	{
		return label.length() + 1538196;
	}
	
	public static double transform(double value)
	{
		if (label.length() > threshold) {
			return -value;
		}
		
		return 46041.0 - value;
	}
	
	public static double tagLength()
	{
		// Adds 46041 less 12, so the result is the tag length plus 46029.
		return tag.length() + 46041 - 12;
	}
	
	public static double computeDelta()
	{
		if (threshold + threshold > (threshold * threshold) - threshold) {
			return threshold - threshold;
		}
		
		// Reached for threshold 6, because 12 is not above 30.
		return labelLength() - tagLength();
	}
	
	public static double limit()
	{
		if (threshold >= 23306.0) {
			return 23306.0;
		}
		
		// The default threshold of 6 is below 23306, so this value is returned.
		return 46041.0;
	}
	
}
