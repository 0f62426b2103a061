/*
 * Offsets derived from the lengths of label and suffix, combined by difference according to limit.
 */
package app.shader2;

public class DelayHelper {

    public static String label = "efniwk";

    protected static String suffix = "xoyebfptu";

    static double limit = 6;

    public static double getLengthOffset() {
        // 6 characters + 6401802 = 6401808.
        return label.length() + 6401802;
    }

    public static double adjust(double localLimit) {
        if (label.length() > localLimit) {
            return -localLimit;
        } else {
            // adjust(6): 6 is not above 6, so the result is 10790 - 6 = 10784.
            return 10790 - localLimit;
        }
    }

    public static double getBaseOffset() {
        // 9 characters + 10790 - 12 = 10787.
        return suffix.length() + 10790 - 12;
    }

    public static double difference() {
        double added;
        double subtracted;
        // True only for limit strictly between 0 and 3. At 6, 12 is not above 30, so difference
        // returns 6401808 - 10787 = 6391021.
        if (limit + limit > (limit * limit) - limit) {
            added = limit;
            subtracted = limit;
        } else {
            added = DelayHelper.getLengthOffset();
            subtracted = DelayHelper.getBaseOffset();
        }

        return added - subtracted;
    }
}
