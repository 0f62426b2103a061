/*
 * Adds blend and a checked scan to the series helpers. scanRangeChecked decays the
 * DecayAccumulator singleton twice before scanning, so transform on 0 or −1 changes that shared
 * state.
 */
package tordania.scene;

import java.util.concurrent.atomic.AtomicInteger;

public class SeriesMathExt {
    public static final AtomicInteger counter = new AtomicInteger();
    public static double blend(double x, double y, double z, double w) {
        if (x == z) {
            x += 1;
        }
        return (w == y ? x - 2 : x) * (y * z - 4) + w;
    }
    public static double transform(double x){
        if(-x == x*x) {
            return scanRangeChecked(x, -x) * -17.0;
        }
        else {
            // Each call here uses one counter tick; e.g. the first call with x = 3 returns 9 − 3 −
            // 1 = 5.
            return x*x-x-counter.incrementAndGet();
        }
    }
    public static double scanRangeChecked(double x, double y) {
        DecayAccumulator.getInstance().decay(-1969570304.0f);
        DecayAccumulator.getInstance().decay(-1969570304.0f);
        double i = x;
        while (i < y && i < x+100) {
            i+=1;
        }
        return i*2-99470;
    }
}
