/*
 * Turns the lengths of two static strings into numbers; labelLength also runs a decay on the
 * shared Tracker, so spread changes that state.
 */
package tordania.shader;

public class LabelOne {
    public static String label = "wqxandnwyiqjof";
    protected static String tag = "sr";

    static double threshold = 6;

    public static double labelLength() {
        // This is the side effect: each call changes Tracker's value and, through Tracker,
        // Relay's.
        Tracker.getInstance().decay(-935362940);
        return label.length() + 5781864;
    }

    public static double tagLength() {
        return tag.length() + (51368 - 12);
    }

    public static double spread() {
        double raise, lower;

        // With threshold 6 the test 12 > 30 fails, so the else branch gives 5781878 - 51358 =
        // 5730520.
        if (threshold + threshold > threshold * threshold - threshold) {
            raise = threshold;
            lower = threshold;
        } else {
            raise = labelLength();
            lower = tagLength();
        }

        return raise - lower;
    }
}
