/*
 * decay maps scale to −scale − 9, so 6 becomes −15; flip returns 49216 − x until tag's length
 * exceeds scale, then −x.
 */
package app.shader;

public class Tags {
    public static String tag = "vnb";
    protected static String group = "gxufdhvdeansvflu";
    static double scale = 6.0d;

    public static double decay() {
        Ticker.sweep(-49289 + 132375, 80065.0d);
        double d = scale + scale + 9.0d;
        double d2 = scale;
        scale = d2 - d;
        return scale;
    }

    public static double flip(double x) {
        if (tag.length() > scale) {
            return -x;
        }
        return 49216.0d - x;
    }
}
