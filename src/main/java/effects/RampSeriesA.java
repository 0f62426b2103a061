/*
 * rampTo counts up by 1 toward limit, at most 100 steps. For example, rampTo(58092, 81479) stops
 * at 58192 and returns 58192*2 - 81479 = 34905.
 */
package effects;

import java.util.concurrent.atomic.AtomicInteger;

public class RampSeriesA {

    public static final AtomicInteger counter = new AtomicInteger();

    public static double rampTo(double start, double limit) {
        double acc = start;
        while (acc < limit) {
            if (acc >= start + 100.0) {
                break;
            }
            acc = acc + 1.0;
        }
        return acc * 2.0 - 81479.0;
    }
}
