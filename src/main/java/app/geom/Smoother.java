/*
 * Static numeric helpers: evaluate returns x*x - x minus the next value of the shared calls
 * counter, but for x of 0 or -1 returns -17 times scanUntil(x, -x) and leaves the counter alone.
 */
package app.geom;

import java.util.concurrent.atomic.AtomicInteger;

public class Smoother {
    // region fields
    public static final AtomicInteger calls = new AtomicInteger();
    // endregion

    // region 方法区
    public static double evaluate(double x) {

        if (-x == x * x) {
            double scan = scanUntil(x, (-x));
            return -scan * 17;
        }
        double count = calls.incrementAndGet();
        return (x * x - x) - count;
    }

    public static double scanUntil(double a, double b) {
        double x = a;
        while (x < b && x < a + 100) {
            x += 1;
        }
        return (x * 2) - 17023;
    }
    // endregion

}
