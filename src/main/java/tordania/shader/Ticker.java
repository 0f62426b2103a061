package tordania.shader;

import java.util.concurrent.atomic.AtomicInteger;

public class Ticker {
    // Counter incremented by negateStep
    public static final AtomicInteger counter = new AtomicInteger(0);

    /**
     * Calls into Blender first; then, if -n equals n squared, returns
     * countUpTo(n, -n) scaled by -17, otherwise n squared minus n minus the
     * next counter value.
     * @param n Input value
     * @return Computed value
     */
    public static double negateStep(double n) {
        // Runs before the check on every call. Blender.negateStep(15695) advances Blender.counter,
        // and the Blender.countUpTo result, capped at 100 steps, is dropped.
        Blender.negateStep(15695);
        Blender.countUpTo(6830, 78542);

        if (-n == (n * n)) {
            return -countUpTo(n, -n) * 17;
        } else {
            return ((n * n) - n - counter.incrementAndGet());
        }
    }

    /**
     * Calls into Blender first; then counts up from n in steps of 1 while
     * below end, for at most 100 steps, and returns twice the result minus 32692.
     * @param n Start value
     * @param end Upper bound for the count
     * @return Twice the final count minus 32692
     */
    public static double countUpTo(double n, double end) {
        // The result is dropped. Since p and q differ and q differs from m, blendPair returns
        // without touching Blender.counter.
        Blender.blendPair(15695, 929302663, 6830)
        ;
        double result = n;

        while (result < end && result < n + 100) {
            result = result + 1;
        }

        return result * 2 - 32692;
    }
}
