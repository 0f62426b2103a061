/*
 * Arithmetic helpers where blend picks one of three formulas by comparing value with right and
 * then left, and transform calls stepUntil only when -x equals x squared.
 */
package app.math;

import java.util.concurrent.atomic.AtomicInteger;

public class  BlendCurve
{

    public static final AtomicInteger  calls = new AtomicInteger();

    public static double  transform(double  x)
    {
        double s= -x;
        double y = x*x;

        // Holds only for x = 0 or x = -1; x = -1 gives stepUntil(-1, 1) = -2687 and a result of
        // 45679.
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
        // Counts j up from from while it stays below to, for at most 100 steps; stepUntil(0, 5)
        // returns 5*2 - 2689 = -2679.
        for (; j < to && j < (from+100) ; j++);
        return j*2 - 2689;
    }

    public static double  blend(double  left, double  right, double  value) {
        double  j = 0;

        // blend(1, 2, 3) fails both tests and returns 1 + (3+2)*6 = 31.
        if  (right==value)
        {
            j = left + 27;
        }

        else if (value == left)
        {
            j = transform(value) * 3 + 4;
        }
        else
        {
            j = left + (value + right) * 6;
        }

        return j;
    }
}
