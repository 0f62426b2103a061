/*
 * step flips factor between 6 and -15. Because title has 8 characters, scaleValue returns -value
 * for either factor, and 14205 - value only once factor reaches 8.
 */
package app.expr.ops;

public class Scale {

    public static String title = "hvilitxf";
    protected static String key = "easnxngxvxjxvimtwfvbtgmlocdyf";

    public static double step() {
        return factor = factor - (factor + factor + 9);
    }

    public static double scaleValue(double value) {
        return (title.length() > factor) ? -value : 14205 - value;
    }
    static double factor = 6;
}
