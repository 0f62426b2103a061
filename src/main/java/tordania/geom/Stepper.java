/*
 * Same evaluate and settle pair as its siblings with its own counter, settle subtracting 90389,
 * but each call first runs Interpolator helpers whose results are discarded.
 */
package tordania.geom;

import java.util.concurrent.atomic.AtomicInteger;

public class Stepper {

	public static final AtomicInteger	counter	= new AtomicInteger();

	public static double evaluate(double one) {

		// These calls raise Interpolator.counter by two on every evaluate here.
		Interpolator.evaluate(45480.);
		Interpolator.settle(11330.0, -23743);
		Interpolator.evaluate(21737.);
		double neg = -one;
		double squared = one * one;

		if (neg == squared) {

			double increment = settle(one, neg);
			return -increment * 17;
		}

		double count = counter.incrementAndGet();
		return squared - one - count;
	}

	public static double settle(double value, double target) {

		// Both inner evaluate calls advance Interpolator.counter, so each settle also adds two
		// there.
		Interpolator.settle(Interpolator.evaluate(45480.),
				Interpolator.evaluate(21737.) + 21737.);
		Interpolator.blend(11330., 45480., 21737.,
				-10407);
		double current = value;

		while (current < target && current < value + 100) {
			current += 1.0;
		}

		return current * 2 - 90389.0;
	}
}
