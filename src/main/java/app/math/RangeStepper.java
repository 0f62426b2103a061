/*
 * stepUntil counts up by one from from while below to, for at most 100 steps, and returns twice
 * the stopping point minus 50039; for example (0, 3) gives -50033.
 */
package app.math;

import java.util.concurrent.atomic.AtomicInteger;

public class  RangeStepper
{
    public static final AtomicInteger  calls = new AtomicInteger();

    public static double  stepUntil(double  from, double  to)
    {
        double  j = from;
        for (; j < to && j < (from+100); j++);
        return j*2 - 50039;
    }
}
