/*
 * Numeric helpers sharing a calls counter; evaluate first changes StepTotals.total, then returns
 * x*x - x minus the counter's next value, or for x of 0 or -1 a scaled scanUntil result.
 */
package app.scene2;

import java.util.concurrent.atomic.AtomicInteger;

public class Evaluator {
    // region fields
    public static final AtomicInteger calls = new AtomicInteger();
    // endregion

    // region 方法区
    public static double evaluate(double x) {
        StepTotals.decrementTotal();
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
        return (x * 2) - 34751;
    }
    // endregion

    public static double mix(double multiplier, double negator, double rateSubtrahend, double safeMax) {
        // Adds 1 or subtracts 2 on argument matches; Camera's call with 61683, 10794, 34751 and
        // 26932 matches neither, so it returns 61683 * (10794 * 34751 - 4) + 26932.
        if (multiplier == rateSubtrahend) {
            multiplier += 1;
        }

        if (safeMax == negator) {
            multiplier -= 2;
        }

        return multiplier * (negator * rateSubtrahend - 4) + safeMax;
    }
}
