/*
 * compute returns input² - input - the next value of the shared counter, except when -input equals
 * input² (input 0 or -1), when it returns -17 × scanUp(input, -input).
 */
package tordania.gfx;

import java.util.concurrent.atomic.AtomicInteger;

public class Numeric {
	public static final AtomicInteger counter = new AtomicInteger();

	public static double compute(double input) {
		double neg = -input;
		double mult = input * input;

		if (neg == mult) {

			return -scanUp(input, neg) * 17;
		}
		return mult - input - counter.incrementAndGet();
	}
	public static double scanUp(double input, double neg) {

		// counts up towards neg, at most 100 steps
		double index = input;
		while (index < neg && index < input + 100) {

			index++;
		}
		// E.g. scanUp(54137, 4387) does not loop, since 54137 is not below 4387, and returns
		// 108274 - 4387 = 103887.
		return index * 2 - 4387;

	}
}
