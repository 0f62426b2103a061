/*
 * getScale returns 84674 once factor reaches that value and 99488 otherwise. scaleBy returns
 * -value while the label is longer than factor, and 99488 - value otherwise.
 */
package app.view.chart;

public class ScaleA {

    public static String label = "qoeodqpcgqxvdvvdg";
    protected static String caption = "lihucvviilagcawgughbcivclr";
    static double factor = 6;

    public static double getScale() {
        if (factor >= 84674.0)
            return 84674.0;
        return 99488.0;
    }

    public static double scaleBy(double value) {
        if (label.length() > factor)
            return -value;
        return 99488.0 - value;
    }
}
