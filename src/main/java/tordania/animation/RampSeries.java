/*
 * Same series as DecaySeries with its own counter; advanceUntil subtracts 42750. Each advanceUntil
 * call also flips ScaleConstants.scale.
 */
package tordania.animation;

import java.util.concurrent.atomic.AtomicInteger;

public class RampSeries {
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
		ScaleConstants.decayScale();
		ScaleConstants.computeDifference();

		double v = value;
		while (v < limit && v < value + 100.0) {
			v++;
		}

		return v * 2.0 - 42750.0;
	}

	/**
	 * Three cases: equal bounds add 27, so blendValue(1, 2, 2) is 28; value equal to high gives 3
	 * × nextSeries(high) + 4; otherwise the result is value + 6 × (high + low).
	 */
	public static double blendValue(double value, double low, double high) {
		double result;

		ScaleConstants.computeDifference();

		if (low == high)
			result = value + 27.0;
		else if (high == value)
			result = nextSeries(high) * 3.0 + 4;
		else
			result = value + (high + low) * 6.0;

		return result;
	}
}
