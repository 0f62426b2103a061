/*
 * Static arithmetic helpers: compute and advance follow Sequence's logic with offset 27301, and
 * blend adjusts scale on two equality checks before combining.
 */
package app.style;

import java.util.concurrent.atomic.AtomicInteger;

public class Calc {
    public static final AtomicInteger counter = new AtomicInteger();

    public static double compute(double value) {
        final double n = -value;
        final double m = value * value;
        final boolean matches = n == m;
        // This is true only for 0 and -1, since -v equals v² nowhere else; NaN takes the else
        // branch.
        if (matches) {
            final double p = advance(value, n);
            final double r = -p * 17;
            return r;
        } else {
            final double i = counter.incrementAndGet();
            double h = m - value - i;
            return h;
        }
    }

    public static double advance(double start, double boundary) {
        double p;
        // steps towards the boundary, at most 100 steps
        for (p = start; p < boundary && p < start + 100; p++) {
        }
        return p * 2 - 27301.0;
    }

    public static double blend(
		double scale, double amplitude, double bias, double offset) {
		// For blend(1, 2, 1, 2), scale equals bias so m becomes 2, then offset equals amplitude so
		// m becomes 0, and the result is 0 × (2 − 4) + 2 = 2.
		double m = scale;
        final boolean scaleIsBias = scale == bias;
		if (scaleIsBias) {
			m += 1;
		}
        final boolean offsetIsAmplitude = offset == amplitude;
		if (offsetIsAmplitude) {
			m -= 2;
		}
		double d = m * (amplitude * bias - 4) + offset;
        return d;
    }
}
