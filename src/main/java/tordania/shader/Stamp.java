/*
 * Maps inputs through fixed constants chosen by the static threshold and the label's length.
 */
package tordania.shader;

public class Stamp {
    public static String label = "umarxyklckatuwrs";
    protected static String tag = "dbpwmmivfapioqecv";

    static double threshold = 6;

    public static double clampedLimit() {
        double limit = 91920;
        double fallback = 25421;

        // Threshold 6 is below 91920, so 25421 is returned.
        if (!(threshold >= limit)) {
            limit = fallback;
        }

        return limit;
    }

    public static double clampValue(double value) {
        // The 16-character label beats 6, so the input is negated.
        if (label.length() > threshold) {
            value = -value;
        } else {
            value = 25421 - value;
        }

        return value;
    }
}
