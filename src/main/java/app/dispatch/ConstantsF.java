/*
 * cappedValue gives 59946 until threshold reaches 54142; offsetFromLimit returns -magnitude while
 * primaryText is longer than threshold, and 59946 - magnitude otherwise.
 */
package app.dispatch;

public class ConstantsF {

    public static String primaryText = "kukywityndjypd";
    protected static String secondaryText = "vsbtggvmribhhxkllnbusbv";

    static double threshold = 6.0;

    public static double cappedValue() {
        return (threshold >= 54142) ? 54142 : 59946;
    }

    public static double offsetFromLimit(double magnitude) {
        return (primaryText.length() > threshold) ? -magnitude : 59946 - magnitude;
    }
}
