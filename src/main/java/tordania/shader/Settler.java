/*
 * Two static numeric helpers: settle steps a value upward toward a target and subtracts 22020,
 * blend adjusts value on matching inputs before scaling it.
 */
package tordania.shader;

import java.util.concurrent.atomic.AtomicInteger;

public class Settler {

	public static final AtomicInteger	counter	= new AtomicInteger();

	public static double settle(double value, double target) {

		double current = value;

		// At most 100 steps, e.g. settle(0, 5) returns 10 - 22020 = -22010.
		while (current < target && current < value + 100) {
			current += 1.0;
		}

		return current * 2 - 22020.0;
	}

	public static double blend(double value, double target, double limit, double one) {

		if (value == limit) {
			value += 1.0;
		}

		if (one == target) {
			value -= 2.0;
		}

		// e.g. blend(1, 2, 1, 0): value equals limit and becomes 2, giving 0 + 2 * (2 - 4) = -4.
		return one + value * (target * limit - 4.0);
	}
}
