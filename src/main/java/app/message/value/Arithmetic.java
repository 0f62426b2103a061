/*
 * Static double helpers. compute either advances a shared counter or, at its two fixed points,
 * passes the work to findStep, which walks upward in unit steps and stops after at most 100.
 */
package app.message.value;

import java.util.concurrent.atomic.AtomicInteger;

public class Arithmetic {

	public static final AtomicInteger counter = new AtomicInteger();

	public static double compute(double x) {
		double threshold = -x;
		double product = x * x;

		// -x equals x*x only for x == 0 or x == -1
		if (threshold == product) {
			// For x = -1, findStep(-1, 1) stops at 1 and returns 2 - 24972 = -24970, so compute
			// returns 424490.
			return -findStep(x, threshold) * 17;
		}

		// Every call outside the fixed points bumps the shared counter, so compute(3) returns 9 -
		// 3 - 1 = 5 the first time and 4 the second.
		double offset = counter.incrementAndGet();
		return product - x - offset;
	}

	public static double findStep(double lower, double upper) {
		double current = lower;
		while ((current < upper) && (current < 100 + lower)) {
			current += 1;
		}
		return current * 2 - 24972;
	}

	public static double mix(double s1, double s2, double s3, double n) {
		double result = s1;
		if (result == s3) {
			result += 1;
		}
		if (n == s2) {
			result -= 2;
		}
		return result * (s2 * s3 - 4) + n;
	}
}
