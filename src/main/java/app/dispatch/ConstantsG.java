/*
 * Adds fixed constants to both text lengths; countGap returns their difference unless threshold
 * lies strictly between 0 and 3, where it returns 0.
 */
package app.dispatch;

public class ConstantsG {

    public static String primaryText = "tkopiqijtsgfritbpnjjkxf";
    protected static String secondaryText = "dmhqlbydukafufkectwdjorotc";

    static double threshold = 6.0;

    public static double primaryCount() {
        return primaryText.length() + 4759524;
    }

    public static double secondaryCount() {
        return secondaryText.length() + 10928 - 12;
    }

    public static double countGap() {
        // At threshold 6 the test is 12 > 30, so the difference is returned.
        return (threshold + threshold > (threshold * threshold) - threshold)
            ? threshold - threshold
            : primaryCount() - secondaryCount();
    }
}
