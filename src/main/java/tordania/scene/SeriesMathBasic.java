/*
 * The same transform and scanRange as SeriesMath, without blend, with its own counter and a
 * scanRange offset of 687.
 */
package tordania.scene;

import java.util.concurrent.atomic.AtomicInteger;

public class SeriesMathBasic {
    public static final AtomicInteger counter = new AtomicInteger();
    public static double transform(double x){
        if(-x == x*x) {
            // For x = −1, scanRange(−1, 1) steps i to 1 and returns 2 − 687 = −685, so the result
            // is 11645.
            return scanRange(x, -x) * -17.0;
        }
        else {
            return x*x-x-counter.incrementAndGet();
        }
    }
    public static double scanRange(double x, double y) {
        double i = x;
        while (i < y && i < x+100) {
            i+=1;
        }
        return i*2-687;
    }
}
