/*
 * Static arithmetic helpers; only nextValue touches shared state, incrementing the atomic counter
 * for every input except 0 and -1.
 */
package app.android;

import java.util.concurrent.atomic.AtomicInteger;

public class MathUtil {
    public static final AtomicInteger counter = new AtomicInteger();

    public static double nextValue(double v) {
        double negated = -v;
        double squared = v * v;
        // This holds only for 0 and -1, where v*v equals -v, so those inputs skip the counter.
        if (negated == squared) {
            return (-advanceTo(v, negated)) * 17.0d;
        }
        double temp = (double) counter.incrementAndGet();
        return squared - v - temp;
    }

    public static double advanceTo(double current, double target) {
        double value = current;
        // Не более ста шагов от начального значения
        while (value < target && value < 100.0d + current) {
            value += 1.0d;
        }
        return (value * 2.0d) - 89603.0d;
    }

    public static double blend(double a, double b, double c, double d) {
        double adjA = a == c ? a + 1.0d : a;
        return (d == b ? adjA - 2.0d : adjA) * ((b * c) - 4.0d) + d;
    }
}
