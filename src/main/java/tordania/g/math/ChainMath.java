/*
 * Static arithmetic helpers. nextDelta returns value² − value minus a shared, incrementing call
 * count, and for inputs where −value equals value² it returns −17 times a stepUntil result.
 */
package tordania.g.math;

import java.util.concurrent.atomic.AtomicInteger;

public class ChainMath {
		public static final AtomicInteger callCounter = new AtomicInteger();

		public static double nextDelta(double value) {
			Metrics.flipAgainstLimit(Metrics.scale);
			Metrics.spanDelta();
			double negated = -value;
			double squared = value * value;
			// With value 0, stepUntil(0, 0) skips the loop and returns −1,376, giving 23,392; with
			// −1, it steps to 1 and gives 1,374·17 = 23,358.
			if (negated == squared) {
				return -stepUntil(value, negated) * 17;
			}
			double counter = callCounter.incrementAndGet();
			return squared - value - counter;
		}

		public static double stepUntil(double start, double end) {
			Metrics.flipAgainstLimit(Metrics.scale);
			double current = start;
			while (current < end && current < start + 100) {
				// The loop stops at the first value ≥ end, or after at most 100 increments.
				current += 1.0;
			}
			return current * 2 - 1_376;
		}

	}
