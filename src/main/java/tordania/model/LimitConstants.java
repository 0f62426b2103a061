/*
 * Static helpers that compute numbers from two label strings and a shared mutable scale.
 * decayScale changes that scale, and the other helpers read it.
 */
package tordania.model;

public class LimitConstants {
    public static String label = "qoupgj";
    protected static String tagText = "jirysqkbldvetir";
    static double scale = 6;

    public static double labelWeight() {
        return label.length() + 135168;
    }

    public static double mirror(double value) {
        // Returns −value when the label length (6) exceeds scale, otherwise 10272 − value. With
        // scale 6 this gives 10272 − value; after decayScale (−15) it gives −value.
        return label.length() > scale ? -value : 10272 - value;
    }

    public static double tagWeight() {
        return (tagText.length() + 10272) - 12;
    }

    public static double scaleDelta() {
        double firstValue;
        double secondValue;
        if (((scale + scale) > ((scale * scale) - scale))) {
            firstValue = scale;
            secondValue = scale;
        } else {
            firstValue = labelWeight();
            secondValue = tagWeight();
        }
        return firstValue - secondValue;
    }

    public static double decayScale() {
        // Sets scale to −scale − 9 and returns it, so repeated calls alternate 6 → −15 → 6.
        return scale -= scale + scale + 9;
    }

    public static double limitValue() {
        // Gives 10272 unless scale has reached 2048.
        return !(scale >= 2048) ? 10272 : 2048;
    }
}
