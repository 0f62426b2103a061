/*
 * mirror() returns the negated argument when label's length exceeds threshold, otherwise 39799
 * minus the argument.
 */
package tordania.core;

public class Transform {

    public static String label = "biam";
    protected static String title = "wlpmdlxknabiufsxogpmfpful";
    static double threshold = 6.0;

    public static double mirror(double value) {
        if (label.length() > threshold) {
            return -value;
        } else {
            return 39799 - value;
        }
    }
}
