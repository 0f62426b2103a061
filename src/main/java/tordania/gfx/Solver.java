/*
 * Same compute and scanUp rules as Numeric, with 39154 subtracted in scanUp and its own counter,
 * plus a blend formula.
 */
package tordania.gfx;

import java.util.concurrent.atomic.AtomicInteger;

public class Solver {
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

		double index = input;
		while (index < neg && index < input + 100) {

			index++;
		}
		return index * 2 - 39154;
	}

	public static double blend(double input1, double input2, double neg,
			double mult) {
		if (input1 == neg)
			input1++;
		if (mult == input2)
			input1 -= 2;
		// E.g. blend(1, 2, 1, 3): input1 equals neg so it becomes 2, and then 2 × (2 - 4) + 3 =
		// -1.
		return input1 * (input2 * neg - 4) + mult;
	}
}
