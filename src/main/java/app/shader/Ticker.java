/*
 * sweep climbs from a toward b, at most 100 steps; Tags passes a = 83086 above b, giving 2·83086 −
 * 80065 = 86107.
 */
package app.shader;

import java.util.concurrent.atomic.AtomicInteger;

public class Ticker {
    public static final AtomicInteger counter = new AtomicInteger();

    public static double sweep(double a, double b) {
        double total;
        for (total = a; total < b && total < 100.0d + a; total += 1.0d) {
        }
        return (total * 2.0d) - 80065.0d;
    }
}
