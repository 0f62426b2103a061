/*
 * Static numeric helpers sharing one counter, which only evaluate advances; settle steps upward at
 * most 100 times and subtracts 22278, combine and blend choose their formula by comparing inputs.
 */
package tordania.shader;

import java.util.concurrent.atomic.AtomicInteger;

public class Evaluator {

	public static final AtomicInteger	counter	= new AtomicInteger();

	public static double evaluate(double one) {

		double neg = -one;
		double squared = one * one;

		// True only for 0 and -1, so only those inputs skip the counter.
		if (neg == squared) {

			double increment = settle(one, neg);
			return -increment * 17;
		}

		double count = counter.incrementAndGet();
		return squared - one - count;
	}

	public static double settle(double value, double target) {

		double current = value;

		while (current < target && current < value + 100) {
			current += 1.0;
		}

		return current * 2 - 22278.0;
	}

	public static double combine(double value, double one, double two) {

		// e.g. combine(5, 2, 2) gives 32; combine(2, 3, 2) gives evaluate(2) * 3 + 4, which is (2
		// - n) * 3 + 4 for counter value n.
		if (one == two) {
			return value + 27;
		} else if (two == value) {
			return evaluate(two) * 3 + 4;
		} else {
			return value + (two + one) * 6;
		}
	}

	public static double blend(double value, double target, double limit, double one) {

		if (value == limit) {
			value += 1.0;
		}

		if (one == target) {
			value -= 2.0;
		}

		// e.g. blend(4, 1, 4, 0): value equals limit and becomes 5, giving 0 + 5 * (4 - 4) = 0.
		return one + value * (target * limit - 4.0);
	}
}
