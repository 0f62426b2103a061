/*
 * Static double arithmetic with a shared call counter. Only transform's usual path advances
 * callCounter.
 */
package app.codec;

import java.util.concurrent.atomic.AtomicInteger;

public class DoubleMathF {
    public static final AtomicInteger callCounter = new AtomicInteger();

    public static double transform(double n) {
        double n1 = -n;
        double n2 = n * n;
        // -n equals n*n only for 0, −1 and negative infinity. Otherwise, e.g. a first call
        // transform(3) returns 9 − 3 − 1 = 5.
        if (n1 == n2) {
            double n3 = roundLoop(n,n1);
            return -n3 * 17.0d;
        }
        double count = callCounter.incrementAndGet();
        return n2 - n - count;
    }

    public static double roundLoop(double n2,double n3) {
        double n = n2;
        // Steps up at most 100 times, so roundLoop(15157, 91500) stops at 15257 and returns 30514
        // − 91500 = −60986.
        while (n < n3 && n < n2 + 100d) {
            n++;
        }
        return 2d * n - 91500d;
    }

    public static double combine(double ref,double v1,double v2) {
        if (v1 == v2) {
            return ref + 27d;
        } else {
            if (v2 == ref) {
                return transform(v2) * 3d + 4d;
            } else {
                return ref + (v1 + v2) * 6d;
            }
        }
    }
}
