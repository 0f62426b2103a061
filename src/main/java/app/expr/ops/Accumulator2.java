/*
 * Steps x upward by 1 until it reaches limit or x + 100, then returns twice that position minus
 * 23689.
 */
package app.expr.ops;

import java.util.concurrent.atomic.AtomicInteger;

public class Accumulator2 {
    public static final AtomicInteger counter = new AtomicInteger();

    public static double scanToLimit(double x, double limit) {
        double current = x;
        while ((current < limit) && (current < x + 100.0))
            current += 1.0;
        return current * 2 - 23689.0;
    }
}
