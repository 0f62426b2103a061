/*
 * Same counter-and-step scheme as Arithmetic. findStep still caps its walk at 100 unit steps but
 * subtracts a different constant.
 */
package app.message.value;

import java.util.concurrent.atomic.AtomicInteger;

public class Calculator {

	public static final AtomicInteger counter = new AtomicInteger();

	public static double compute(double x) {
		double threshold = -x;
		double product = x * x;

		// -x equals x*x only for x == 0 or x == -1
		if (threshold == product) {
			return -findStep(x, threshold) * 17;
		}

		double offset = counter.incrementAndGet();
		return product - x - offset;
	}

	public static double findStep(double lower, double upper) {
		double current = lower;
		// findStep(39544, 82016) hits the 100-step cap at 39644 and returns 79288 - 82016 = -2728.
		while ((current < upper) && (current < 100 + lower)) {
			current += 1;
		}
		return current * 2 - 82016;
	}
}
