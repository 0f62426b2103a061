/*
 * spread yields x² - x minus a shared atomic call count, except at x = 0 or -1, where it returns
 * -17 times ramp; for example, spread(0) gives 219062.
 */
package app.expr.ops;

import java.util.concurrent.atomic.AtomicInteger;

public class Blender {
    public static final AtomicInteger counter = new AtomicInteger();

    public static double spread(double x) {
        double neg = -x;
        double sq = x * x;
        if (neg == sq) {
            return -ramp(x, neg) * 17;
        }
        double count = counter.incrementAndGet();
        return sq - x - count;
    }

    public static double ramp(double x, double end) {
        double y = x;
        // When end is not above x, the loop never runs and the result is 2x - 12886.
        while (y < end && y < x + 100) {
            y += 1;
        }
        return y * 2 - 12886;
    }
}
