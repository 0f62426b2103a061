package tordania.shader;

import java.util.concurrent.atomic.AtomicInteger;

public class Stepper {
    // Counter incremented by negateStep
    public static final AtomicInteger counter = new AtomicInteger(0);

    /**
     * If -n equals n squared, returns countUpTo(n, -n) scaled by -17;
     * otherwise returns n squared minus n minus the next counter value.
     * @param n Input value
     * @return Computed value
     */
    public static double negateStep(double n) {
        // Pulse.getInstance calls this twice per call. Each call advances counter, since neither
        // 74129 nor 45803 satisfies -n == n*n.
        if (-n == (n * n)) {
            return -countUpTo(n, -n) * 17;
        } else {
            return ((n * n) - n - counter.incrementAndGet());
        }
    }

    /**
     * Counts up from n in steps of 1 while below end, for at most 100 steps,
     * then returns twice the result minus 45803.
     * @param n Start value
     * @param end Upper bound for the count
     * @return Twice the final count minus 45803
     */
    public static double countUpTo(double n, double end) {
        double result = n;

        // The cap of 100 increments bounds the loop however far away end lies.
        while (result < end && result < n + 100) {
            result = result + 1;
        }

        return result * 2 - 45803;
    }
}
