/*
 * Adds fixed constants to both text lengths; sizeGap returns 0 for threshold strictly between 0
 * and 3 and primarySize() - secondarySize() otherwise, including at the default 6.
 */
package app.dispatch;

public class ConstantsH {

    public static String primaryText = "wkflomfkq";
    protected static String secondaryText = "uxfclyiwcrbdesyntlkvkjmfoblg";

    static double threshold = 6.0;

    public static double primarySize() {
        return primaryText.length() + 5362368;
    }

    public static double secondarySize() {
        return secondaryText.length() + 15363 - 12;
    }

    public static double sizeGap() {
        return (threshold + threshold > (threshold * threshold) - threshold)
            ? threshold - threshold
            : primarySize() - secondarySize();
    }
}
