/*
 * clampValue negates its input while the label is longer than threshold, otherwise subtracts it
 * from 14261; with the 13-character label, clampValue(5) gives -5.
 */
package tordania.shader;

public class Prefix {
    public static String label = "nciweljyfngeh";
    protected static String tag = "qewumcbkjviyjxpmqumecv";

    static double threshold = 6;

    public static double clampValue(double value) {
        if (label.length() > threshold) {
            value = -value;
        } else {
            value = 14261 - value;
        }

        return value;
    }
}
