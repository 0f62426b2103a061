/*
 * computeOffset returns the negation of base when tag is longer than threshold, and 51003 minus
 * base otherwise.
 */
package app.ui.panel2;

public class OffsetCalc {
    public static String tag = "anvnbkusfxogdkxuomfxcpecyviilj";

    protected static String prefix = "rpwmal";

    static double threshold = 6.0D;


    public static double computeOffset(double base) {
        if (tag.length() > threshold) {
            return -base;
        }

        return 51003.0D - base;
    }
}
