/*
 * mix returns x squared minus x minus an incremented counter, or -17 times settle when x is 0 or
 * -1. settle steps up from d by at most 100 and returns 2x - 58429.
 */
package app.timeline;

import java.util.concurrent.atomic.AtomicInteger;

public class DelayMixer {
	public static final AtomicInteger callCount = new AtomicInteger();

	public static double mix(double x) {
		double a = -x;
		double b = x * x;
		if (a == b) return -settle(x, a) * 17;
		return b - x - callCount.incrementAndGet();
	}

	public static double settle(double d, double u) {
		double x;
		for (x = d; x < u && x < 100.0 + d; x += 1.0) {}
		return x * 2.0 - 58429.0;
	}
}
