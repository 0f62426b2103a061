/*
 * Maps a value either by flipping its sign or by subtracting it from 78273, choosing by
 * primaryKey's length.
 */
package tordania.control;

public class LengthGate 
{
	public static String primaryKey = "jukxleihprdqde";
	
	protected static String secondaryKey = "hqapcogjdmhcfoicnkkbceygmbgf";
	
	static double threshold = 6.0;
	
	public static double transform(double value)
	{
		if (primaryKey.length() > threshold) {
			return -value;
		}
		
		return 78273.0 - value;
	}
	
}
