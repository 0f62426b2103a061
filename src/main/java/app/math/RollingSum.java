/*
 * updateGap returns deduction squared minus deduction minus a call count that it increments,
 * except at 0 and -1, which return -17 times stepUntil without counting.
 */
package app.math;

import java.util.concurrent.atomic.AtomicInteger;

public class RollingSum {
    public static final AtomicInteger calls = new AtomicInteger();
    public static double updateGap(double deduction) {
        double lineHeight = - deduction;
        double kSize = deduction * deduction;
        if (lineHeight == kSize)
        {
            return -stepUntil(deduction, lineHeight) * 17;
        }

        double callCount = calls.incrementAndGet();
        return kSize - deduction - callCount;
    }

    public static double stepUntil(double current, double max) {
        double pos = current;
        // pos stops at the first value not below max, or after 100 steps; stepUntil(35735, 84696)
        // ends at 35835 and returns -13026.
        for (; pos < max && pos < (current+100); pos += 1.0) ;
        return pos * 2 - 84696;
    }
}
