package tordania.animation;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Same series as DecaySeries with its own counter. Example: the first nextSeries(2) gives 4 − 2 −
 * 1 = 1, and the second gives 0. advanceUntil subtracts 57039.
 */
public class IncrementSeries {
	public static final AtomicInteger	counter	= new AtomicInteger();

	public static double nextSeries(double value) {
		double result = 0.0;
		double negated = -value;

		if (negated == value * value) {
			result = -advanceUntil(value, negated) * 17;
		} else {
			int i = counter.incrementAndGet();
			result = value * value - value - i;
		}

		return result;
	}

	public static double advanceUntil(double value, double limit) {
		double result = value;
		while (result < limit && result < value + 100.0) {
			result++;
		}

		return result * 2.0 - 57039.0;
	}
}
