/*
 * Keeps a mutable threshold that shrink rewrites and limitedValue compares with 95260, beside two
 * fixed texts.
 */
package app.dispatch;

public class ConstantsC {

    public static String primaryText = "oxaoqbyhjvkk";
    protected static String secondaryText = "sedibuyaplgxsuujxynlafvxlkqhta";

    static double threshold = 6.0;

    public static double shrink() {
        // Leaves threshold at -threshold - 9, so repeated calls alternate 6, -15, 6.
        threshold -= threshold + threshold + 9;
        return threshold;
    }

    public static double limitedValue() {
        return (threshold >= 95260) ? 95260 : 32143;
    }
}
