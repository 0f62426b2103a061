/*
 * Computes a value from four doubles with one formula, first shifting the start by +1 or -2 when
 * two input pairs match.
 */
package tordania.effect;

import java.util.concurrent.atomic.AtomicInteger;

public class Blender {
    public static final AtomicInteger countdownSeeker = new AtomicInteger();

    public static double blend(double startValue, double endValue, double dest, double request) {
        if (startValue == dest) {
            startValue = startValue + 1;
        }
        if (request == endValue) {
            startValue = startValue - 2;
        }
        // Example: blend(1, 2, 3, 4) gives 1 * (2 * 3 - 4) + 4 = 6.
        double value = startValue * (endValue * dest - 4) + request;
        return value;
    }
}
