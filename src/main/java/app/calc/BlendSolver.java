/*
 * Static arithmetic helper: blend4 starts from a, adds 1 when a equals c, subtracts 2 when d
 * equals b, then returns v*(b*c-4)+d. For example, blend4(1, 2, 1, 3) gives 2*(2-4)+3 = -1.
 */
package app.calc;

import java.util.concurrent.atomic.AtomicInteger;

public class BlendSolver {

    public static final AtomicInteger counter = new AtomicInteger();

    public static double blend4(final double a, final double b, final double c, final double d) {
        double v = a;
        if (a == c) {
            v += 1.0;
        }
        if (d == b) {
            v -= 2.0;
        }
        return v * (b * c - 4.0) + d;
    }

}
