/*
 * blendValues first runs helper steps that advance RampStepHelper.counter three times and
 * SpanHelperB.counter once. It then returns primary × (wall × plasma - 4) + fluid after two
 * equality adjustments.
 */
package app.shader2;

import java.util.concurrent.atomic.AtomicInteger;

public class BlendHelper {

    public static final AtomicInteger counter = new AtomicInteger();


    public static double blendValues(double primaryValue, double wallValue, double plasmaValue, double fluidValue) {

        RampStepHelper.computeStep(42486);

        RampStepHelper.computeRamp(4620, 48900);
        RampStepHelper.computeStep(91386);
        RampStepHelper.computeStep(42486);
        RampStepHelper.computeRamp(4620, 48900);
        SpanHelperB.computeStep(19007);

        // Example (2, 3, 2, 3): primary equals plasma so it becomes 3, and fluid equals wall so it
        // drops to 1, giving 1 × (6 - 4) + 3 = 5.
        if (primaryValue == plasmaValue) {
            primaryValue++;
        }

        if (fluidValue == wallValue) {
            primaryValue -= 2;
        }

        return (primaryValue * (wallValue * plasmaValue - 4)) + fluidValue;
    }
}
