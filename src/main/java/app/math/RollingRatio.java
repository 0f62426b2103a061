/*
 * transform returns x squared minus x minus a call count that it increments, but for 0 and -1,
 * where -x equals x squared, it returns -17 times stepUntil; transform(0) gives 37330 * 17 =
 * 634610.
 */
package app.math;

import java.util.concurrent.atomic.AtomicInteger;

public class  RollingRatio
{
    public static final AtomicInteger  calls = new AtomicInteger();

    public static double  transform(double  x)
    {
        double s= -x;
        double y = x*x;

        if  (s==y)
        {
            return -stepUntil(x, s) * 17;
        }

        double  h = calls.incrementAndGet();
        return y - x - h;
    }

    public static double  stepUntil(double  from, double  to)
    {
        double  j = from;
        for (; j < to && j < (from+100); j++);
        return j*2 - 37330;
    }
}
