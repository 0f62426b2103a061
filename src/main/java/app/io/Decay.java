/*
 * decrement sets threshold t to -t-9 and returns it, alternating between -15 and 6 from the start.
 */
package app.io;

public class Decay {

	public static double decrement(){
		return threshold-=(threshold+threshold)+9;
	}

	static double threshold = 6.0;
	public static String ident = "nilwtkdhdtskpnxieerxlhcisu";
	protected static String tag = "koqhhs";
}
