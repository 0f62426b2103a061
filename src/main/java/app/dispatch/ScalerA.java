/*
 * signedDelta returns -magnitude while primaryText is longer than threshold, and 48877 - magnitude
 * otherwise; nothing here changes state.
 */
package app.dispatch;

public class ScalerA {

    public static String primaryText = "rogcwtoyavmbfajsmkjnjlxppic";
    protected static String secondaryText = "agyelwnengyxwjtjclvtylks";

    static double threshold = 6.0;

    public static double signedDelta(double magnitude) {
        return (primaryText.length() > threshold) ? -magnitude : 48877 - magnitude;
    }
}
