package tordania.collision;

import java.util.concurrent.atomic.AtomicInteger;

public class MathUtils {

  public static final AtomicInteger callCounter = new AtomicInteger();

    /**
     * returns x * x - x minus the incremented call counter
     */
    public static double nextOffset(double x){
// Holds only for x = 0 and x = -1.
if( -x == x*x){
    return -17 * advanceUntil(x, -x);
}
        // Each call advances the shared counter. E.g. nextOffset(3) as the first call gives 6 - 1
        // = 5.
        double offset = (x * x - x) - callCounter.incrementAndGet();
        return offset;

    }

    /**
     * steps from startValue towards endValue, at most 100 steps
     */
    public static double advanceUntil(double startValue, double endValue) {
        double i = startValue;
        // Stops at the first value at or past endValue, or 100 past the start. E.g.
        // advanceUntil(0, 5) returns 5*2 - 85844 = -85834. When start >= end, the start is used.
        for(; i < endValue; i++){
            if(i >= startValue +100f){
                break;
            }
        }
    return i * 2 - 85844.0;
    }
}
