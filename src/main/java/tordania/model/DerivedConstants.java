/*
 * Static helpers that compute numbers from the lengths of two mutable label strings and a scale
 * factor.
 */
package tordania.model;

public class DerivedConstants {
    public static String firstLabel = "yhsgomo";

    protected static String secondLabel = "a";

    static double scaleFactor = 6;

    public static double firstLabelWeight() {
        return firstLabel.length() + 3830640;
    }

    public static double secondLabelWeight() {
        return (secondLabel.length() + 98078) - 12;
    }

    public static double combinedDelta() {
        double firstValue;
        double secondValue;
        // With scaleFactor 6 the test is 12 > 30, which is false. The else branch then gives (7 +
        // 3830640) − (1 + 98078 − 12) = 3732580; the first branch would give 0.
        if (((scaleFactor + scaleFactor) > ((scaleFactor * scaleFactor) - scaleFactor))) {
            firstValue = scaleFactor;
            secondValue = scaleFactor;
        } else {
            firstValue = firstLabelWeight();
            secondValue = secondLabelWeight();
        }
        return firstValue - secondValue;
    }
}
