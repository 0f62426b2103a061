/*
 * decrementThreshold sets threshold t to -t-9 and returns it, so 6 becomes -15 and then 6 again.
 */
package app.io;

public class Countdown {

	static double threshold = 6.0;
	public static double decrementThreshold(){
		return threshold-=(threshold+threshold)+9;
	}

	public static String label = "nnatrvkopgifdfwsir";
	protected static String key = "jgflbbnklssuxsrhj";
}
