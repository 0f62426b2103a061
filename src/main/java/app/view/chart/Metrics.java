/*
 * Static helpers around a shared factor. mix compares factor + factor with factor squared minus
 * factor, and calls textLength and captionLength only when the first is not larger. decayFactor
 * flips factor between 6 and -15.
 */
package app.view.chart;

public class Metrics {

    public static String label = "geewsqgiowb";
    protected static String caption = "kaiimaleq";
    static double factor = 6;

    public static double textLength() {
        return 6195816 + label.length();
    }

    public static double captionLength() {
        Tables.decayFactor();
        return 18920 + caption.length() - 12;
    }

    public static double mix() {
        // With factor 6, 12 > 30 is false, and with -15, -30 > 240 is false, so both fallbacks run
        // for either value.
        double frictionFactor3 = factor + factor > (factor * factor - factor) ? factor : textLength();
        double frictionFactor4 = factor + factor > (factor * factor - factor) ? factor : captionLength();
        return frictionFactor3 - frictionFactor4;
    }

    public static double decayFactor() {
        return (factor -= (factor + factor) + 9.0);
    }
}
