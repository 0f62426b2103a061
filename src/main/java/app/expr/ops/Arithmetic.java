/*
 * Numeric helpers: blend chooses among three formulas by comparing its inputs and may call
 * transform, which may call scanForward.
 */
package app.expr.ops;

import java.util.concurrent.atomic.AtomicInteger;

public class Arithmetic {
    public static final AtomicInteger counter = new AtomicInteger();

    public static double transform(double x) {
        double a = -x;
        double b = x * x;
        // True only for x = 0 or -1; for -1, scanForward steps up to 1 and returns -83832, so
        // transform gives 1425144.
        if (a == b)
            return -scanForward(x, a) * 17.0;
        else {
            double c = counter.incrementAndGet();
            return b - x - c;
        }
    }

    public static double scanForward(double x, double a) {
        double current = x;
        while ((current < a) && (current < x + 100.0))
            current += 1.0;
        return current * 2 - 83834.0;
    }
    public static double blend(double x, double y, double z) {
        if (y == z) {
            return x + 27.0;
        } else {
            if (z == x) {
                double a = transform(z);
                return 3.0 * a + 4.0;
            } else
                return x + (z + y) * 6.0;
        }
    }
}
