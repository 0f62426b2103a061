/*
 * Static scoring helpers over label, tag and a shared limit. decrementLimit changes limit, so
 * later difference and clampLimit results depend on call order.
 */
package app.message.value;

public class Metrics {
	
	public static String label = "itmudccyuwqpuxdsjkjihjsqiv";
	static protected String tag = "rec";
	static double limit = 6.0;
	
	public static double labelScore() {
		return label.length() + 1685838;
	}
	
	public static double tagScore() {
		return tag.length() + 18022 - 12;
	}
	
	public static double difference() {
		// With limit 6, 12 > 30 is false, so it returns labelScore() - tagScore().
		return limit + limit > limit * limit - limit ? limit - limit : labelScore() - tagScore();
	}
	
	public static double  decrementLimit() {
		// Sets limit to -limit - 9, so 6 becomes -15.
		return limit -= limit + limit  + 9;
	}
	
	public static double clampLimit() {
		return limit >= 25543 ? 25543 : 18022;
	}
	
}
