/*
 * The same length-offset scheme as StringLengthMetrics with other strings and constants.
 * signedDistance adds a choice that negates q or measures it back from 99808, depending on
 * firstText's length.
 */
package tordania.scene;

public class StringLengthMetricsB {
    public static String firstText = "rsufiepjxtaaapkymofgkx";
    protected static String secondText = "xin";

    public static double firstLengthOffset() {
        return firstText.length()+5341446;
    }

    public static double signedDistance(double q) {
        // threshold is declared further down, which Java allows for a field read inside a method;
        // e.g. q = 5 gives −5 when firstText is longer than 6 characters, otherwise 99803.
        return firstText.length() > threshold ? -q : 99808 - q;
    }

    public static double secondLengthOffset() {
        return secondText.length()+99808-12;
    }

    static double threshold = 6.0;

    public static double lengthGap() {
        double value1 = 0, value2 = 0;
        // Only thresholds strictly between 0 and 3 take this branch, which returns 0; at 6 the
        // result is firstLengthOffset minus secondLengthOffset.
        if (threshold +threshold > threshold *threshold -threshold) {
            value1 = threshold;
            value2 = threshold;
        }
        else {
            value1 = firstLengthOffset();
            value2 = secondLengthOffset();
        }
        return value1-value2;
    }
}
