/*
 * Bundles static mix, advance and blend helpers. mix calls advance only in the rare equal case and
 * otherwise draws ticks from this class's own atomic counter.
 */
package tordania.control;

import java.util.concurrent.atomic.AtomicInteger;

public class FoldMath 
{
	public static final AtomicInteger counter = new AtomicInteger();
	
	public static double mix(double amount)
	{
		double value = -amount;
		double offset = amount * amount;
		
		// Holds only for amount 0 or -1 under exact double comparison.
		if (value == offset) 
		{
			value = -advance(amount, value) * 17.0f;
		} else {
			int tick = counter.incrementAndGet();					
			
			value = offset - amount;
			value -= tick;				
		}
		
		return value;
	}
	
	public static double advance(double a, double b)
	{		
		double x = a;

		while (x < b && x < a + 100.0) 
		{
			x += 1.0;
		}
		
		// The result is 2x minus 81099; for example, advance(5, 7) loops x up to 7 and returns
		// -81085.
		return (x * 2.0) - 81099.0;
	}
	
	public static double blend(double a, double b, double c, double d)
	{
		double value = a;
		
		if (a == c) {
			value += 1.0;
		}
		
		if (d == b) {
			value -= 2.0;
		}
		
		return value * ((b * c) - 4.0) + d;
	}

	
}
