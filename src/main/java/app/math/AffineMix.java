/*
 * Returns m times (a*f - 4) plus s, where m is first raised by one if it equals f and lowered by
 * two if s equals a.
 */
package app.math;

import java.util.concurrent.atomic.AtomicInteger;

public class  AffineMix
{
    public static final AtomicInteger  calls = new AtomicInteger();

    public static double  mixAffine(double  m, double  a, double  f, double  s)
    {
        double q = a*f;
        if (m==f)
            m++;
        if (s==a)
        {
            m = m - 2;
        }
        // Example: m=1, a=2, f=1, s=2 makes m 2, then 0, so the result is 0*(2-4) + 2 = 2.
        m = m * (q-4);
            m+=s;
        return m;
    }
}
