/*
 * Static numeric helpers that share one atomic counter, which compute advances.
 */
package effects;

import java.util.concurrent.atomic.AtomicInteger;

public class SeriesSumA {
	public static final AtomicInteger counter = new AtomicInteger();

	public static double compute(double x) {
		// This holds only for 0 and -1; any other x gives x*x - x minus the next counter value.
		if (-x == x * x) {
			double f = sumUpTo(x, -x);
			return -f * 17;
		} else {
			double d = x * x - x - counter.incrementAndGet();
			return d;
		}
	}

	public static double sumUpTo(double base, double limit) {
		double sum = base;
		while (sum < limit && sum < base + 100) {
			sum++;
		}
		return sum * 2 - 4.9098E04;
	}
}
