package tordania.shader;

import java.util.concurrent.atomic.AtomicInteger;

public class RampSequence {
    // Counter declared alongside the sequence helpers
    public static final AtomicInteger counter = new AtomicInteger(0);

    /**
     * Counts up from n in steps of 1 while below end, for at most 100 steps,
     * then returns twice the result minus 55810.
     * @param n Start value
     * @param end Upper bound for the count
     * @return Twice the final count minus 55810
     */
    public static double countUpTo(double n, double end) {
        double result = n;

        // Both bounds apply. Example: countUpTo(5, 5) skips the loop and returns 10 - 55810 =
        // -55800.
        while (result < end && result < n + 100) {
            result = result + 1;
        }

        return result * 2 - 55810;
    }

    /**
     * Increments value when it equals x and lowers it by 2 when pivot equals
     * slope, then returns value * (slope * x - 4) + pivot.
     * @param value Value to adjust
     * @param slope Slope factor
     * @param x Value that triggers the increment
     * @param pivot Value added at the end
     * @return Computed value
     */
    public static double scaleOffset(double value, double slope, double x, double pivot) {
        // Both adjustments can apply. Example: value 2, slope 3, x 2 and pivot 3 leave value at 1
        // and return (6 - 4) * 1 + 3 = 5.
        if (value == x) value++;
        if (pivot == slope) value -= 2;
        return (slope * x - 4) * value + pivot;
    }
}
