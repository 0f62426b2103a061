/*
 * Derives doubles from the label and tag lengths. tagLength and limit first call into TokenGate
 * and discard those results.
 */
package tordania.control;

public class SizeGate 
{
	public static String label = "yaptmnhnmktw";
	
	protected static String tag = "hagqcemdyhldld";
	
	static double threshold = 6.0;
	
	public static double labelLength()
	{
		return label.length() + 1790184;
	}
	
	public static double tagLength()
	{
		TokenGate.limit();
		TokenGate.transform(TokenGate.threshold);
		
		return tag.length() + 23514 - 12;
	}
	
	public static double computeDelta()
	{
		// With threshold 6 this compares 12 with 30 and fails, so the length difference is
		// returned.
		if (threshold + threshold > (threshold * threshold) - threshold) {
			return threshold - threshold;
		}
		
		return labelLength() - tagLength();
	}
	
	public static double limit()
	{
		TokenGate.computeDelta();
		
		if (threshold >= 27124.0) {
			return 27124.0;
		}
		
		// The default threshold of 6 is below 27124, so this value is returned.
		return 23514.0;
	}
	
}
