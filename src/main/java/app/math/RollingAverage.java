/*
 * updateGap returns steps squared minus steps minus a call count that it increments, except at 0
 * and -1, where -steps equals its square and stepUntil is used instead.
 */
package app.math;

import java.util.concurrent.atomic.AtomicInteger;

public class  RollingAverage
{
    public static final AtomicInteger  calls = new AtomicInteger();

    public static double  updateGap(double steps)
    {
        double s= -steps;
        double y = steps*steps;

        // updateGap(0) gives -(0*2 - 18972) * 17 = 322524 without touching the counter.
        if  (s==y)
        {
            return -stepUntil(steps, s) * 17;
        }

        double  j = calls.incrementAndGet();
        return y - steps - j;
    }

    public static double  stepUntil(double  from, double  to)
    {
        double  j = from;
        for (; j < to && j < (from+100); j++);
        return j*2 - 18972;
    }
}
