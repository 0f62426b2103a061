/*
 * limit returns 13829 while factor is below 2056; factor starts at 6 and no method here changes
 * it.
 */
package app.expr.ops;

public class Labels {

    public static String title = "jpwcu";
    protected static String key = "elqswdfbwprwasfbnrnkovgg";

    public static double limit() {
        return (factor >= 2056) ? 2056 : 13829;
    }
    static double factor = 6;
}
