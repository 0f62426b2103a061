/*
 * settle steps x up from d by 1 until it reaches u or d + 100, then returns 2x - 40263. For
 * example, settle(9657, 40263) stops at 9757 and returns -20749.
 */
package app.history;

import java.util.concurrent.atomic.AtomicInteger;

public class SettleUtil {
	public static final AtomicInteger callCount = new AtomicInteger();

	public static double settle(double d, double u) {
		double x;
		for (x = d; x < u && x < 100.0 + d; x += 1.0) {}
		return x * 2.0 - 40263.0;
	}
}
