/*
 * decay ticks the shared counter on each call except on 0 and -1, which scale the stepUp walk by
 * -17.
 */
package app.dispatch;

import java.util.concurrent.atomic.AtomicInteger;

public class DecayL {

    public static double decay(double value) {
        double negated = -value;
        double squared = value * value;
        if (negated == squared) {
            return -stepUp(value, negated) * 17;
        }
        return squared - value - counter.incrementAndGet();
    }

    // Walks from start toward limit, at most 100 steps.
    public static double stepUp(double start, double limit) {
        double acc = start;
        // Stops at the first whole step that reaches limit, so stepUp(0, 2.5) ends at 3 and
        // returns 6 - 77663.
        while (acc < limit && acc < 100 + start) {
            acc++;
        }
        return (acc * 2) - 77663;
    }

    public static final AtomicInteger counter = new AtomicInteger();

}
