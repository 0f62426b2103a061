/*
 * adjust compares label's length with its argument: with a one-character label and limit 6 it
 * returns 43498 - 6 = 43492.
 */
package app.shader2;

public class AdjustHelper {

    public static String label = "a";

    protected static String suffix = "lj";

    static double limit = 6;

    public static double adjust (double localLimit) {
        if (label.length () > localLimit) {
            return - localLimit;
        }
        else {
            return 43498 - localLimit;
        }
    }
}
