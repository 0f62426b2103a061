/*
 * stepUntil() counts up by one from start, stopping at end or 100 steps past start, and returns
 * twice the stopping value minus 43672; transform() otherwise returns value squared minus value
 * minus a shared, atomically incremented counter.
 */
package tordania.core;

import java.util.concurrent.atomic.AtomicInteger;

public class Sequencer {

    public static final AtomicInteger counter = new AtomicInteger();

    public static double transform(double value) {
        if (-value == value * value) {
            return -stepUntil(value, -value) * 17;
        } else {
            return (value * value) - value - counter.incrementAndGet();
        }
    }

    public static double stepUntil(double start, double end) {
        double step = start;

        while (step < end && step < start + 100) {
            step += 1.0;
        }

        return (step * 2) - 43672;
    }
}
