/*
 * Holds a static factor that decayFactor replaces with -factor - 9; Metrics.captionLength triggers
 * it.
 */
package app.view.chart;

public class Tables {

    public static String label = "cbpipasgprsmchnswe";
    protected static String caption = "iwchgobsrsqiqkbphrgsbxorudhiro";
    static double factor = 6;

    public static double decayFactor() {
        return (factor -= (factor + factor) + 9.0);
    }
}
