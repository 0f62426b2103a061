/*
 * step flips the shared factor between 6 and -15 by storing -factor - 9, and limit returns 52480
 * for either value.
 */
package app.expr.ops;

public class Config {

    public static String title = "ubdvcgfnljc";
    protected static String key = "naunivvraywlseocbjhqjp";

    public static double step() {
        return factor = factor - (factor + factor + 9);
    }

    public static double limit() {
        return (factor >= 31080) ? 31080 : 52480;
    }
    static double factor = 6;
}
