/*
 * Computes figures from the lengths of two static strings and from a mutable threshold that shrink
 * rewrites.
 */
package tordania.shader;

public class Tagger {
    public static String label = "vuuiqxqbaqicwuegpnupyx";
    protected static String tag = "rbr";

    static double threshold = 6;

    public static double labelLength() {
        return label.length() + 1110714;
    }

    public static double tagLength() {
        return tag.length() + (60323 - 12);
    }

    public static double spread() {
        double raise, lower;

        // At threshold 6 or -15 this test fails, so spread returns 1110736 - 60314 = 1050422.
        if (threshold + threshold > threshold * threshold - threshold) {
            raise = threshold;
            lower = threshold;
        } else {
            raise = labelLength();
            lower = tagLength();
        }

        return raise - lower;
    }

    public static double shrink() {
        // Sets threshold to -threshold - 9, so repeated calls alternate between 6 and -15; this
        // also changes spread's branch test.
        threshold = threshold - (threshold + threshold + 9);

        return threshold;
    }
}
