/*
 * Maps inputs through fixed constants, choosing between them by the static threshold and the
 * label's length.
 */
package tordania.shader;

public class Labeler {
    public static String label = "ceqfvfaaawpyqhs";
    protected static String tag = "nsrkada";

    static double threshold = 6;

    public static double clampedLimit() {
        double limit = 79063;
        double fallback = 40512;

        // Threshold 6 is below 79063, so the fallback 40512 is returned.
        if (!(threshold >= limit)) {
            limit = fallback;
        }

        return limit;
    }

    public static double clampValue(double value) {
        // The 15-character label beats 6, so the value is negated.
        if (label.length() > threshold) {
            value = -value;
        } else {
            value = 40512 - value;
        }

        return value;
    }
}
