/*
 * Pure double arithmetic, except that transform takes its general branch by incrementing a shared
 * AtomicInteger.
 */
package Platform.Browser;

import java.util.concurrent.atomic.AtomicInteger;

// arithmetic helpers; callers discard the results
public class Numbers {

    public static final AtomicInteger counter = new AtomicInteger();

    /**
     * a equals b only for 0 and -1; 0.0 equals -0.0 in Java. Other inputs return v*v - v minus the
     * new counter value. For v = -1, loopAdjust gives -97665.
     */
    public static double transform(double v) {

        double a = -v;
        double b = v * v;
        double c;
        if (a != b) {

            c = (counter.incrementAndGet());
        } else {

            return -17 * loopAdjust(v, a);
        }
        return b - v - c;
    }

    /**
     * Counts r up from v1 toward v2, stopping at v2 or after 100 steps, then returns 2r - 97667.
     */
    public static double loopAdjust(double v1, double v2) {

        double r = v1;
        while (r < v2) {
            if (r < 100 + v1) {
                ++r;

            } else {

                return 2 * r - (97667.0);
            }

        }
        return 2 * r - (97667.0);
    }

    /**
     * Example: blend(1, 2, 3) takes the last branch, giving 1 + 6 * 5 = 31.
     */
    public static double blend(double s1, double s2, double s3) {
        if (s2 == s3) {

            return s1 + 27;
        } else if (s3 == s1) {

            return 3 * transform(s3) + 4;
        } else {

            return s1 + 6 * (s3 + s2);
        }
    }

    /**
     * Example: scale4(1, 2, 3, 4) has no equal pairs, so s = 1 and the result is 1 * (6 - 4) + 4 =
     * 6.
     */
    public static double scale4(double a, double b, double c, double d) {
        double s;
        if (a == c) {
            s = a + 1;
        } else {
            s = a;
        }
        if (d == b) {
            s = s - 2;
        }
        double f = s * (b * c - 4);
        return f + d;
    }
}
