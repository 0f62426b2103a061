/*
 * Numeric helpers over doubles. transform returns value squared minus value minus a shared counter
 * that it increments, except when -value equals value squared, where it uses span instead. blend
 * chooses one of three formulas by comparing its arguments.
 */
package app.view.chart;

import java.util.concurrent.atomic.AtomicInteger;

public class Calc {
    public static final AtomicInteger counter = new AtomicInteger();

    public static double transform(double value) {
        Bounds.limit();
        double negated = -value;
        double square = value * value;
        // -value equals value squared only for 0 and -1; for 0, span returns -972, so the result
        // is 16524.
        if (negated == square) {
            return -span(value, negated) * 17;
        } else {
            double result = square - value - counter.incrementAndGet();
            return result;
        }
    }

    public static double span(double num, double denom) {
        double val = num;
        // Steps val up by one until it reaches denom, but never more than 100 past num.
        while (val < denom && val < num + 100.0)
            val += 1;
        return val * 2 - 972.0;
    }

    public static double blend(double a, double b, double c) {
        Bounds.decayFactor();
        Bounds.decayFactor();
        if (b == c)
            return a + 27.0;
        if (c == a)
            return 3.0 * transform(c) + 4.0;
        return a + 6.0 * (c + b);
    }
}
