package tordania.animation;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Same series as DecaySeries with its own counter; advanceUntil subtracts 56648.
 */
public class SeriesGenerator {
	public static final AtomicInteger	counter	= new AtomicInteger();

	public static double nextSeries(double s) {
		double result = 0.0;
		double negated = -s;

		if (negated == s * s) {
			result = -advanceUntil(s, negated) * 17;
		} else {
			int i = counter.incrementAndGet();
			result = s * s - s - i;
		}

		return result;
	}

	public static double advanceUntil(double s, double limit) {
		// Each advanceUntil call also raises IncrementSeries.counter by two; these results are not
		// used.
		IncrementSeries.advanceUntil(IncrementSeries.nextSeries(58221.0), IncrementSeries.nextSeries(57039.0) + 57039.0);
		OffsetConstants.computeDifference();
		OffsetConstants.signedOffset(OffsetConstants.scale);

		double tmp = s;
		while (tmp < limit && tmp < s + 100.0) {
			tmp++;
		}
		return tmp * 2.0 - 56648.0;
	}
}
