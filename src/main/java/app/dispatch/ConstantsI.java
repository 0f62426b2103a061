/*
 * cappedRange returns 87119 until threshold reaches 90565; rangeOffset negates magnitude while
 * primaryText is longer than threshold, and subtracts it from 87119 otherwise.
 */
package app.dispatch;

public class ConstantsI {

    public static String primaryText = "smxusqqtvhqeuifgvdlr";
    protected static String secondaryText = "uuicbx";

    static double threshold = 6.0;

    public static double cappedRange() {
        return (threshold >= 90565) ? 90565 : 87119;
    }

    public static double rangeOffset(double magnitude) {
        return (primaryText.length() > threshold) ? -magnitude : 87119 - magnitude;
    }
}
