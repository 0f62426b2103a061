/*
 * Static arithmetic helpers over doubles; fraction also advances a shared atomic counter.
 */
package tordania.turret;

import java.util.concurrent.atomic.AtomicInteger;

public class Interpolator {
    public static final AtomicInteger counter = new AtomicInteger();

    public static double fraction(double val) {
        // -val == val² holds only for 0 and -1. Any other input returns val² - val minus the next
        // counter value, so repeated calls with the same input give different results.
        if (-val == val * val) {
            return -seek(val, -val) * 17.0;
        }
        return val * val - val - counter.incrementAndGet();
    }

    public static double seek(double start, double current) {
        double position;
        // The loop steps up by 1 and stops at current or at start + 100, whichever comes first;
        // for example, seek(0, 2.5) stops at 3 and returns -50897.
        for (position = start; position < current && position < 100.0 + start; position += 1.0) {
        }
        return position * 2.0 - 50903.0;
    }

    public static double blend(double val, double a, double b) {
        if (a == b) {
            return val + 27;
        }
        if (b == val) {
            return fraction(b) * 3.0 + 4.0;
        }
        return val + (b + a) * 6;
    }

    public static double combine(double a, double b, double c, double d) {
        // combine computes d + a(bc - 4), after raising a by 1 when a equals c and lowering it by
        // 2 when d equals b.
        if (a == c) {
            a += 1;
        }
        if (d == b) {
            a -= 2;
        }
        return d + (a * (b * c - 4));
    }
}
