/*
 * mix returns x squared minus x minus an incremented call count. Only when -x equals x squared, at
 * 0 or -1, does it return -17 times settle. For example, mix(0) gives settle 0 - 52186 and returns
 * 887162.
 */
package app.history;

import java.util.concurrent.atomic.AtomicInteger;

public class PhaseMixer {
    public static final AtomicInteger callCount = new AtomicInteger();

    public static double mix(double x) {
        double a = -x;
        double b = x * x;
        if (a == b) return -settle(x, a) * 17;
        else        return b - x - callCount.incrementAndGet();
    }
    public static double settle(double x, double r) {
        double d;
        // Steps up by 1 until d reaches r or x + 100, so at most 100 steps.
        for (d = x; d < r && d < 100.0 + x; d += 1.0) {}
        return d * 2.0 - 52186.0;
    }
}
