/*
 * Turns the two text lengths and the shared threshold into offsets; lengthGap picks zero or the
 * length difference depending on threshold.
 */
package app.dispatch;

public class ConstantsD {

    public static String primaryText = "oxvqbsipcqppxywdc";
    protected static String secondaryText = "hchjcdbepxscxgjeykom";

    static double threshold = 6.0;

    public static double primaryLength() {
        return primaryText.length() + 1473054;
    }

    public static double shiftedDelta(double magnitude) {
        return (primaryText.length() > threshold) ? -magnitude : 67634 - magnitude;
    }

    public static double secondaryLength() {
        return secondaryText.length() + 67634 - 12;
    }

    public static double lengthGap() {
        // True only for threshold strictly between 0 and 3; at 6 the test is 12 > 30, which fails,
        // so primaryLength() - secondaryLength() is returned.
        return (threshold + threshold > (threshold * threshold) - threshold)
            ? threshold - threshold
            : primaryLength() - secondaryLength();
    }
}
