/*
 * Offers two static double helpers; mix uses advance only when -amount equals amount squared, and
 * otherwise draws a tick from the shared atomic counter.
 */
package tordania.control;

import java.util.concurrent.atomic.AtomicInteger;

public class ChainMath 
{
	public static final AtomicInteger counter = new AtomicInteger();
	
	public static double mix(double amount)
	{
		double value = -amount;
		double offset = amount * amount;
		
		// Exact double equality holds only for amount 0 or -1.
		if (value == offset) 
		{
			value = -advance(amount, value) * 17.0f;
		} else {
			int tick = counter.incrementAndGet();					
			
			// Every call taking this branch bumps the counter, so mix(3) gives 9-3-1=5 on the
			// first tick and 4 on the next.
			value = offset - amount;
			value -= tick;				
		}
		
		return value;
	}
	
	public static double advance(double a, double b)
	{		
		double x = a;

		// Moves x up by one until it reaches b, with at most 100 steps; advance(0, 2.5) stops at
		// x=3 and returns 6-50521.
		while (x < b && x < a + 100.0) 
		{
			x += 1.0;
		}
		
		return (x * 2.0) - 50521.0;
	}

	
}
