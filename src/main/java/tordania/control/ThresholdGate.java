/*
 * Supplies static helpers keyed on one threshold: transform depending on label length, label and
 * tag length offsets, the delta between them, and a two-level limit.
 */
package tordania.control;

public class ThresholdGate 
{
	public static String label = "fuobumuqi";
	
	protected static String tag = "oofpgwh";
	
	static double threshold = 6.0;
	
	public static double labelLength()
	{
		return label.length() + 5916108;
	}
	
	public static double transform(double value)
	{
		if (label.length() > threshold) {
			return -value;
		}
		
		return 27830.0 - value;
	}
	
	public static double tagLength()
	{
		return tag.length() + 27830 - 12;
	}
	
	public static double computeDelta()
	{
		// For threshold 6 this compares 12 with 30 and fails, so labelLength minus tagLength is
		// returned.
		if (threshold + threshold > (threshold * threshold) - threshold) {
			return threshold - threshold;
		}
		
		return labelLength() - tagLength();
	}
	
	public static double limit()
	{
		if (threshold >= 89638.0) {
			return 89638.0;
		}
		
		// Reached whenever threshold is under 89638, as with the default of 6.
		return 27830.0;
	}
	
}
