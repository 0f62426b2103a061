/*
 * Same arithmetic as Calc.transform and span, but with its own counter and an offset of 81910.
 * transform(2) on the first call gives 4 - 2 - 1 = 1, because the counter is incremented before it
 * is subtracted.
 */
package app.view.chart;

import java.util.concurrent.atomic.AtomicInteger;

public class Counter {

    public static final AtomicInteger counter = new AtomicInteger();

    public static double transform(double value) {
        double negated = -value;
        double square = value * value;
        if (negated == square) {
            return -span(value, negated) * 17;
        } else {
            double result = square - value - counter.incrementAndGet();
            return result;
        }
    }

    public static double span(double num, double denom) {
        double val = num;
        while (val < denom && val < num + 100.0)
            val += 1;
        return val * 2 - 81910.0;
    }
}
