/*
 * Adds fixed constants to both text lengths; totalGap returns 0 for threshold strictly between 0
 * and 3 and the difference otherwise, and cappedTotal gives 27628 below 96498.
 */
package app.widget;

public class ConstantsA {

    public static String primaryText = "ulwjgtfrtqgjylpnraukyjrlcmqti";
    protected static String secondaryText = "xryptrkiwfdgc";

    static double threshold = 6.0;

    public static double primaryTotal() {
        return primaryText.length() + 6368868;
    }

    public static double secondaryTotal() {
        return secondaryText.length() + 27628 - 12;
    }

    public static double totalGap() {
        // At 6 the test is 12 > 30, which is false.
        return (threshold + threshold > (threshold * threshold) - threshold)
            ? threshold - threshold
            : primaryTotal() - secondaryTotal();
    }

    public static double cappedTotal() {
        return (threshold >= 96498) ? 96498 : 27628;
    }
}
