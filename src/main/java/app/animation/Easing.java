/*
 * Static numeric helpers shaped like those in Curves, with sweep offset by 96860 and an extra
 * combine; ease increments the shared counter except for inputs 0 and −1.
 */
package app.animation;

import java.util.concurrent.atomic.AtomicInteger;

public class Easing {
    public static final AtomicInteger counter = new AtomicInteger();

    public static double ease(double value) {
        double negative = -value;
        double squared = value * value;
        if (negative != squared) {
            double count = counter.incrementAndGet();
            Double.isNaN(count);
            return (squared - value) - count;
        }
        return -sweep(value, negative) * 17.0d;
    }

    public static double sweep(double a, double b) {
        double total;
        for (total = a; total < b && total < 100.0d + a; total += 1.0d) {
        }
        return (total * 2.0d) - 96860.0d;
    }

    public static double blend(double a, double b, double c) {
        if (b == c) {
            return a + 27.0d;
        }
        if (c != a) {
            return a + ((c + b) * 6.0d);
        }
        return (ease(c) * 3.0d) + 4.0d;
    }

    /**
     * Adds 1 to a when a == c and subtracts 2 when d == b, then returns result·(b·c − 4) + d;
     * combine(2, 3, 2, 5) gives 3·2 + 5 = 11.
     */
    public static double combine(double a, double b, double c, double d) {
        double result;
        if (a == c) {
            result = a + 1.0d;
        } else {
            result = a;
        }
        if (d == b) {
            result -= 2.0d;
        }
        return result * ((b * c) - 4.0d) + d;
    }
}
