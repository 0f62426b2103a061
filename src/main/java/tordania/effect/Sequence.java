/*
 * Two numeric helpers: compute() branches on whether -value equals value², and settle() counts
 * upward in unit steps.
 */
package tordania.effect;

import java.util.concurrent.atomic.AtomicInteger;

public class Sequence {

    public static final AtomicInteger categorySeeker = new AtomicInteger();

    public static double compute(double value) {
        double realArea = -value;
        // Only 0 and -1 pass; 0 gives settle(0, 0) = -96580, so the result is 17 * 96580 =
        // 1641860.
        if (realArea == value * value) {
            return 17 * -Sequence.settle(value, realArea);
        } else {
            // Each call here advances the shared counter: value 3 gives 9 - 3 - 1 = 5 first, then
            // 4.
            return value * value - value - categorySeeker.incrementAndGet();
        }
    }

    public static double settle(double base, double limit){
        double current = base;
        // steps towards the limit, at most 100 units past the base
        while (current < limit && current < 100.0 + base) {
            current += 1;
        }
        return current * 2 - 96580.0;
    }


}
