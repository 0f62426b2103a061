/*
 * Same transform and roundLoop arithmetic as DoubleMathF, with its own counter, but roundLoop
 * subtracts 9238, so roundLoop(9238, 9338) returns 18676 − 9238 = 9438.
 */
package app.codec;

import java.util.concurrent.atomic.AtomicInteger;

public class DoubleMathH {
    public static final AtomicInteger callCounter = new AtomicInteger();

    public static double transform(double n) {
        double n1 = -n;
        double n2 = n * n;
        if (n1 == n2) {
            double n3 = roundLoop(n,n1);
            return -n3 * 17.0d;
        }
        double count = callCounter.incrementAndGet();
        return n2 - n - count;
    }

    public static double roundLoop(double n2,double n3) {
        double n = n2;
        while (n < n3 && n < n2 + 100d) {
            n++;
        }
        return 2d * n - 9238d;
    }
}
