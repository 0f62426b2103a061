/*
 * mixValues returns (a, plus 1 if c equals a, minus 2 if d equals b) times (b·c − 4), plus d; the
 * class also holds an atomic counter.
 */
package app.context;

import java.util.concurrent.atomic.AtomicInteger;

public class MathUtil {

    public static final AtomicInteger counter = new AtomicInteger();

    public static double mixValues(double a, double b, double c, double d)
    {
        double result = a;
        if(c == a) result += 1.0;
        if(d == b) result -= 2.0;
        return result * (b * c - 4.0) + d;
    }

}
