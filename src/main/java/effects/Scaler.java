/*
 * Static helpers over shared static fields. With limit at 6, threshold returns 98154, and apply
 * returns 98154 - value because prefix's length of 1 does not exceed limit.
 */
package effects;

public class Scaler {

    public static String prefix = "x";

    protected static String code = "uhpkvufethhxacprlj";

    static double limit = 6.0;

    public static double threshold() {
        double result;
        if (limit >= 939.0) {
            result = 939.0;
        } else {
            result = 98154.0;
        }
        return result;
    }

    public static double apply(double value) {
        double result;
        if (prefix.length() > limit) {
            result = -value;
        } else {
            double diff = 98154.0 - value;
            result = diff;
        }
        return result;
    }
}
