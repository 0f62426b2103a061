/*
 * Step and ramp arithmetic as in BlendTextureHelper, with 85412 subtracted in computeRamp;
 * ColorFragmentShader advances counter.
 */
package app.shader2;

import java.util.concurrent.atomic.AtomicInteger;

public class SpanHelper {

    public static final AtomicInteger counter = new AtomicInteger();

    public static double computeStep(double input) {
        double negated = -input;
        double value = input * input;

        // For input -1 the ramp returns 2 - 85412 = -85410, so computeStep gives 1451970.
        if (negated == value) {
            return -computeRamp(input, negated) * 17;
        }
        else {
            double counterValue = counter.incrementAndGet();
            return (value - input) - counterValue;
        }
    }

    public static double computeRamp(double start, double start2) {
        double current = start;
        while (current < start2 && current < start + 100) {
            current += 1;
        }

        return (current * 2) - 85412;
    }
}
