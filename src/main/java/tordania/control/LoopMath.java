/*
 * Exposes advance, which counts x up from a toward b in at most 100 steps and returns 2x-97010.
 */
package tordania.control;

import java.util.concurrent.atomic.AtomicInteger;

public class LoopMath 
{
	public static final AtomicInteger counter = new AtomicInteger();
	
	public static double advance(double a, double b)
	{		
		double x = a;

		while (x < b && x < a + 100.0) 
		{
			x += 1.0;
		}
		
		return (x * 2.0) - 97010.0;
	}

	
}
