/*
 * A ternary form of SeriesMathRange's combine. Here transform and the scan each decay the
 * ScaleAccumulator singleton first, and the scan offset is 94356.
 */
package tordania.scene;

import java.util.concurrent.atomic.AtomicInteger;

public class SeriesMathTernary {
    public static final AtomicInteger counter = new AtomicInteger();
    public static double combine(double x, double y, double z) {
        return (y == z ? x+27 : (z == x ? transform(z)*3+4 : (x+(y+z)*6 )));
    }
    public static double transform(double x) {ScaleAccumulator.getInstance().decay(-70665.0f);
        // For 0 or −1 the scan result is negated and multiplied by 17, the same as multiplying by
        // −17; every other input ticks the counter.
        return -x == x*x ? -scanRangeChecked(x, -x) * 17.0 : (x*x-x-counter.incrementAndGet());
    }
    public static double scanRangeChecked(double x, double y) {ScaleAccumulator.getInstance().decay(1788340672.0f);
        double i = x;
        while (i < y && i < x+100) {
            i+=1;
        }
        return i*2-94356;
    }
}
