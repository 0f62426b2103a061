/*
 * Computes constants from the lengths of two static strings and the static threshold, with no side
 * effects.
 */
package tordania.shader;

public class Marker {
    public static String label = "mueenpceuvx";
    protected static String tag = "nuginu";

    static double threshold = 6;

    public static double labelLength() {
        return label.length() + 1754214;
    }

    public static double tagLength() {
        return tag.length() + (7747 - 12);
    }

    public static double spread() {
        double raise, lower;

        // At threshold 6 the test 12 > 30 fails, giving 1754225 - 7741 = 1746484.
        if (threshold + threshold > threshold * threshold - threshold) {
            raise = threshold;
            lower = threshold;
        } else {
            raise = labelLength();
            lower = tagLength();
        }

        return raise - lower;
    }

    public static double limitValue() {
        double limit = 26579;
        double fallback = 7747;

        // Threshold 6 is below 26579, so 7747 is returned.
        if (!(threshold >= limit)) {
            limit = fallback;
        }

        return limit;
    }
}
