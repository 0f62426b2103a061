/*
 * Holds two fixed texts and a mutable threshold; boundedLength gives 15077 until threshold reaches
 * 32854, and 32854 from then on.
 */
package app.dispatch;

public class ConstantsB {

    public static String primaryText = "uhstsmbfew";
    protected static String secondaryText = "mteabjcps";

    static double threshold = 6.0;

    public static double boundedLength() {
        return (threshold >= 32854) ? 32854 : 15077;
    }
}
