/*
 * Holds a single static arithmetic helper, blend, that adjusts its first argument on exact
 * equality tests and then scales it.
 */
package tordania.control;

import java.util.concurrent.atomic.AtomicInteger;

public class BlendMath 
{
	public static final AtomicInteger counter = new AtomicInteger();
	
	public static double blend(double a, double b, double c, double d)
	{
		double value = a;
		
		if (a == c) {
			value += 1.0;
		}
		
		if (d == b) {
			value -= 2.0;
		}
		
		// Example a=2, b=3, c=2, d=1: value rises to 3, then 3*(6-4)+1 gives 7.
		return value * ((b * c) - 4.0) + d;
	}

	
}
