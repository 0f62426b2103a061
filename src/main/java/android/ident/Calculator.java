/*
 * Static arithmetic helpers; the usual branch of transform subtracts a call count kept in a shared
 * atomic counter, so equal inputs give different results across calls.
 */
package android.ident;

import java.util.concurrent.atomic.AtomicInteger;

public class Calculator {
	public static final AtomicInteger counter = new AtomicInteger();
	
	public static double transform(double input) {
		double linear = -input;
		double quadratic = input * input;
		
		// True only for input 0 or -1.
		if (linear == quadratic)
			return -advance(input, linear) * 17.0;
		else {
			double k = counter.incrementAndGet();
			
			// For input 2 on the first call: 4 - 2 - 1 = 1.
			return quadratic - input - k;
		}
	}
	
	public static double advance(double x, double target) {
		double sum = x;
		while (sum < target && sum < x + 100.0) 
			sum += 1.0;

		return 2.0 * sum - 78828.0;
	}
	
	public static double combine(double x, double y, double z, double w) {
		if (x == z)
			x += 1.0;
		if (w == y)
			x -= 2.0;
		return x * (y * z - 4.0) + w;
	}
}
