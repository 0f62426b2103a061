/*
 * Static arithmetic helpers sharing one counter. Each ordinary compute call increments the
 * counter, so repeated calls with the same input give different results.
 */
package app.calc;

import java.util.concurrent.atomic.AtomicInteger;

public class SeriesSolverA {

    public static final AtomicInteger counter = new AtomicInteger();

    public static double compute(final double x) {
        final double neg = -x;
        final double squared = x * x;
        // For finite x, -x equals x*x only for 0 and -1. compute(0) takes this branch:
        // scanForward(0, -0.0) returns -74404, giving 1264868. Otherwise, compute(3) on a fresh
        // counter is 9 - 3 - 1 = 5.
        if (neg == squared) {
            return -SeriesSolverA.scanForward(x, neg) * 17d;
        }
        return squared - x - counter.incrementAndGet();
    }

    public static double scanForward(final double startX, final double startY) {
        double i;
        for (i = startX; i < startY && i < startX + 100; i += 1.0) {
        }
        return 2.0 * i - 74404.0;
    }

    public static double blend(final double a, final double b, final double c) {
        if (b == c) {
            return a + 27.0;
        }
        if (c == a) {
            return SeriesSolverA.compute(c) * 3.0 + 4.0;
        }
        return a + (c + b) * 6;
    }

}
