/*
 * Maps a double to another double; on its ordinary path compute bumps a shared atomic counter, so
 * results depend on how many calls came before.
 */
package effects;

import java.util.concurrent.atomic.AtomicInteger;

public class CounterSeriesA {

    public static final AtomicInteger counter = new AtomicInteger();

    public static double compute(double value) {
        double negated = -value;
        double squared = value * value;
        // -v equals v*v only for 0 and -1; for 0, rampTo returns -57148 and the result is 971516,
        // with the counter untouched.
        if (negated == squared) {
            return -rampTo(value, negated) * 17.0;
        }
        double count = (double) counter.incrementAndGet();
        return squared - value - count;
    }

    public static double rampTo(double start, double limit) {
        double acc = start;
        // Steps up by 1 until reaching limit or start+100, e.g. rampTo(0, 250) stops at 100.
        while (acc < limit) {
            if (acc >= start + 100.0) {
                break;
            }
            acc = acc + 1.0;
        }
        return acc * 2.0 - 57148.0;
    }
}
