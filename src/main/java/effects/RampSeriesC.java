/*
 * Two helpers that read no shared state: rampTo climbs by 1 toward limit, capped at 100 steps, and
 * returns twice the end value minus 57697, and mix scales an adjusted offset.
 */
package effects;

import java.util.concurrent.atomic.AtomicInteger;

public class RampSeriesC {

    public static final AtomicInteger counter = new AtomicInteger();

    public static double rampTo(double start, double limit) {
        double acc = start;
        while (acc < limit) {
            if (acc >= start + 100.0) {
                break;
            }
            acc = acc + 1.0;
        }
        return acc * 2.0 - 57697.0;
    }

    public static double mix(double offset, double spread, double threshold, double base) {
        double bias = offset;
        // When neither match applies, offset is used as is; for example, mix(1, 5, 2, 0) = 1*(5*2
        // - 4) + 0 = 6.
        if (bias == threshold) {
            bias = bias + 1.0;
        }
        if (base == spread) {
            bias = bias - 2.0;
        }
        return bias * (spread * threshold - 4.0) + base;
    }
}
