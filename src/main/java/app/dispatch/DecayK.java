/*
 * decay ticks the shared counter except on 0 and -1; blend calls decay only when t equals x but
 * not y; mix keeps no state.
 */
package app.dispatch;

import java.util.concurrent.atomic.AtomicInteger;

public class DecayK {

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
        while (acc < limit && acc < 100 + start) {
            acc++;
        }
        return (acc * 2) - 68233;
    }

    public static final AtomicInteger counter = new AtomicInteger();


    public static double blend(double x, double y, double t) {
        // Order matters: y == t wins even when t == x as well; blend(0, 5, 0) reaches decay(0) =
        // 17 * 68233 and returns 3479887.
        if (y == t) return x + 27;
        if (t == x) return decay(t) * 3 + 4;
        return x + (y + t) * 6;
    }

    public static double mix(double base, double a, double b, double t) {
        double adj = (base == b) ? base + 1 : base;
        adj = (t == a) ? adj - 2 : adj;
        return t + (adj * (a * b - 4));
    }
}
