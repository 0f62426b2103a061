/*
 * Computes a double in difference() from scale and the two length helpers; the RowLayout string
 * constructor calls it before parsing.
 */
package ui.layout;

public class Measures {
    public static String keyA = "ryewisg";

    protected static String keyB = "m";

    static double scale = 6.0;

    public static double aLength() {
        double tv = keyA.length() + 71544;
        return tv;
    }

    public static double bLength() {
        double tw = keyB.length() + 16986 - 12;
        return tw;
    }

    public static double difference() {
        final double borderA;
        final double borderB;
        boolean equality;
        // With scale 6.0 this tests 12 > 30, which is false, so difference() returns aLength()
        // minus bLength().
        equality = ((scale + scale) > ((scale * scale) - scale));
        if (equality) {
            borderA = scale;
            borderB = scale;
        } else {
            borderA = aLength();
            borderB = bLength();
        }
        return borderA - borderB;
    }
}
