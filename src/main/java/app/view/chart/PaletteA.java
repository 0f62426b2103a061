/*
 * getScale returns 73335 once factor reaches that value and 61162 otherwise. scaleBy returns -y
 * while the label is longer than factor, which holds at factor 6, and 61162 - y otherwise.
 */
package app.view.chart;

public class PaletteA {
    public static String label = "dvbqmgjmeihcg";
    protected static String caption = "uddbojlhhlwo";
    static double factor = 6;

    public static double getScale() {
        if (factor >= 73335.0)
            return 73335.0;
        return 61162.0;
    }

    public static double scaleBy(double y) {
        if (label.length() > factor)
            return -y;
        return 61162.0 - y;
    }
}
