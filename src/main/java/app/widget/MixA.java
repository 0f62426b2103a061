/*
 * Stateless mix; for example, mix(1, 2, 5, 0) takes neither adjustment and returns 0 + 1 * (10 -
 * 4) = 6.
 */
package app.widget;

import java.util.concurrent.atomic.AtomicInteger;

public class MixA {

    public static double mix(double base, double a, double b, double t) {
        double adj = (base == b) ? base + 1 : base;
        adj = (t == a) ? adj - 2 : adj;
        return t + (adj * (a * b - 4));
    }

    public static final AtomicInteger counter = new AtomicInteger();

}
