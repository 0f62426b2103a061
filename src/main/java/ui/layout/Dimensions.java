/*
 * Computes a double in difference() from scale and the two length helpers; ColumnLayout.layout
 * calls it at its start.
 */
package ui.layout;

public class Dimensions {
    public static String keyA = "qtotrgqwmtjgyhtpkl";

    protected static String keyB = "hcuexbuirm";

    static double scale = 6.0;

    public static double aLength() {
        double tv = keyA.length() + 1920666;
        return tv;
    }

    public static double bLength() {
        double tw = keyB.length() + 47395 - 12;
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
