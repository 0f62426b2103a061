/*
 * Static helpers turn two shared strings and a scale into lengths and thresholds.
 */
package tordania.shapes;

public class LabelMetrics {

	public static String label = "";
	protected static String caption = "";
	static double scale = 6;
	
	public static double labelLength(){
		return label.length() + 5259870;
	}
	
	public static double captionLength(){
		return caption.length() + 32737 - 12;
	}
	
	public static double lengthDifference(){
		// With scale 6, 12 > 30 fails, so labelLength minus captionLength is returned.
		return  (2*scale > scale*scale - scale) ? scale - scale :  labelLength() - captionLength();
	}
	
	public static double threshold(){
		return scale >= 79695 ? 79695 : 32737;
	}
}
