/*
 * combine picks among three formulas by comparing its arguments; transform and scanRange follow
 * the other series classes with offset 48566.
 */
package tordania.scene;

import java.util.concurrent.atomic.AtomicInteger;

public class SeriesMathRange {
    public static final AtomicInteger counter = new AtomicInteger();
    public static double combine(double x, double y, double z) {
        // y == z is tested before z == x. DecayAccumulator's call combine(15212, −276303312,
        // 67682) takes the last branch, 15212 + (−276235630)·6, and leaves the counter untouched.
        if(y == z) {
            return x + 27;
        }
        else if (z == x){
            return transform(z)*3+4;
        }
        else {
            return x+(y+z)*6;
        }
    }
    public static double transform(double x){
        if(-x == x*x) {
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
        return i*2-48566;
    }
}
