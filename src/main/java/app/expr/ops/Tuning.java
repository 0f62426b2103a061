/*
 * scaleValue first calls Accumulator2.scanToLimit and discards its result, then returns -value,
 * since the 29-character title exceeds factor 6.
 */
package app.expr.ops;

public class Tuning {

    public static String title = "dwxohrtmskfcsyngivipdpfwuknml";
    protected static String key = "aicgfsbkoqlapaj";

    public static double scaleValue(double value) {
        Accumulator2.scanToLimit(22301.0, 23689.0);
        return (title.length() > factor) ? -value : 61356 - value;
    }
    static double factor = 6;
}
