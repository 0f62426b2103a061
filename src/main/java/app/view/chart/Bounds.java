/*
 * Holds a static factor that decayFactor rewrites in place and that limit compares against a
 * threshold.
 */
package app.view.chart;

public class Bounds {

    public static String label = "lcbribepkjmjwsuqrdogqelmm";
    protected static String caption = "fafhjcjsiswvwgbjhqysxsgkwnclty";
    static double factor = 6;

    public static double decayFactor() {
        // Each call sets factor to -factor - 9, so 6 becomes -15 and then 6 again.
        return (factor -= (factor + factor) + 9.0);
    }

    public static double limit() {
        if (factor >= 47535.0)
            return 47535.0;
        return 21011.0;
    }
}
