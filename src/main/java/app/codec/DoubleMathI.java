/*
 * Same transform and roundLoop scheme as DoubleMathF, with its own counter; roundLoop subtracts
 * 77162, and blend is added.
 */
package app.codec;

import java.util.concurrent.atomic.AtomicInteger;

public class DoubleMathI {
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
        return 2d * n - 77162d;
    }

    public static double blend(double ref,double v1,double v3,double v4) {
        // Worked case blend(1, 2, 1, 5): ref equals v3, so it becomes 2; v4 differs from v1, so
        // the result is 2·(2·1 − 4) + 5 = 1.
        if (ref==v3) ref++;
        return ((v4 == v1 ? ref-2 : ref)*(v1*v3-4d))+v4;
    }
}
