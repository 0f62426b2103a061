/*
 * cappedOffset gives 30376 until threshold reaches 98756; offsetFromCap returns -magnitude while
 * primaryText is longer than threshold, and 30376 - magnitude otherwise.
 */
package app.dispatch;

public class ConstantsE {

    public static String primaryText = "dwarjnacfjxatkjanrhsxkdgg";
    protected static String secondaryText = "omeetanvvas";

    static double threshold = 6.0;

    public static double cappedOffset() {
        return (threshold >= 98756) ? 98756 : 30376;
    }

    public static double offsetFromCap(double magnitude) {
        return (primaryText.length() > threshold) ? -magnitude : 30376 - magnitude;
    }
}
