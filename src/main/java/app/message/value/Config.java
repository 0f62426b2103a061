/*
 * Holds static settings. getLimit returns 37160 once threshold reaches that value, else 9300.
 */
package app.message.value;

public class Config {
	
	public static String label = "ljr";
	static protected String key = "qpwljfoqqfjbchsjngrlhndomgfqb";
	static double threshold = 6.0;
	
	public static double getLimit() {
		if (threshold >= 37160)
			return 37160;
		return 9300;
	}
	
}
