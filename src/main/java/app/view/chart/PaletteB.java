/*
 * decayFactor flips factor between 6 and -15. scaleBy returns -value while the label is longer
 * than factor, and 52207 - value otherwise.
 */
package app.view.chart;

public class PaletteB {
    public static String label = "xtwqvog";
    protected static String caption = "snonndjlvq";
    static double factor = 6;

    public static double decayFactor() {
        return (factor -= (factor + factor) + 9.0);
    }

    public static double scaleBy(double value) {
        if (label.length() > factor)
            return -value;
        return 52207.0 - value;
    }
}
