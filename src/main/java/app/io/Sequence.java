/*
 * Static arithmetic helpers: compute sends two special inputs through advance and every other
 * input through the shared counter.
 */
package app.io;

import java.util.concurrent.atomic.AtomicInteger;

public class Sequence {
	public static final AtomicInteger counter = new AtomicInteger();

	public static double compute(double value) {
		double neg = -(value);
		final double square = value * value;

		// This is true only for 0 and -1. For example, compute(-1) runs advance(-1, 1) = -19559
		// and returns 332503.
		if (neg == square) {
			final double advanced = advance(value, neg);
			return -advanced * 17;

		} else {
			double next = counter.incrementAndGet();
			double out = square -  value - next;
			return out;
		}
	}
	
	public static double advance(double start, double boundary) {
		double position;
		// steps towards the boundary, at most 100 steps
		for (position = start; position < boundary &&
				position < start + 100;
				position++) {
		}
		return position * 2 - 19561;
	}
}
