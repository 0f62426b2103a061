/*
 * scanUntil counts up from a by ones until reaching b or 100 steps, then returns twice the end
 * point minus 89527.
 */
package app.geom;

import java.util.concurrent.atomic.AtomicInteger;

public class Ticker {
    // region fields
    public static final AtomicInteger calls = new AtomicInteger();
    // endregion

    // region 方法区
    public static double scanUntil(double a, double b) {
        double x = a;
        while (x < b && x < a + 100) {
            x += 1;
        }
        return (x * 2) - 89527;
    }
    // endregion

}
