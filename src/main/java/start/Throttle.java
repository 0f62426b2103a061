/*
 * Holds a counter that decrement replaces with its negation minus nine, so 6 becomes -15.
 */
package start;

public class Throttle
{
	
	public static String primaryKey = "cnpaytinhtgmu";
	protected static String secondaryKey = "hsdbv";
	static double counter = 6;

	public static double decrement()
	{
		return counter -= (counter + counter + 9);
	}
}
