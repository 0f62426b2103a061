/*
 * offset returns l*l - l minus the next counter value, or uses settle when l is 0 or -1. settle
 * steps up from l toward r by at most 100, doubles the result and subtracts 22066.
 */
package app.signal;

import java.util.concurrent.atomic.AtomicInteger;

public class Rhythm
{
	public static final AtomicInteger counter = new AtomicInteger();

	public static double offset(double l)
	{
		if (-l == l * l)
		{
			return -settle(l, (-l)) * 17;
		}
		return (l * l) - l - counter.incrementAndGet();
	}

	public static double settle(double l, double r)
	{
		var result = l;
		while (result < r && result < l + 100)
			result++;
		return (result * 2D) - 22066;
	}
}
