/*
 * scanRange steps i by 1 from startX until it reaches startY, taking at most 100 steps, and
 * returns 2i - 73104; scanRange(21756, 73104) gives -29392.
 */
package app.calc;

import java.util.concurrent.atomic.AtomicInteger;

public class RangeSolver {

    public static final AtomicInteger counter = new AtomicInteger();

    public static double scanRange(final double startX, final double startY) {
        double i;
        for (i = startX; i < startY && i < startX + 100; i += 1.0) {
        }
        return 2.0 * i - 73104.0;
    }
}
