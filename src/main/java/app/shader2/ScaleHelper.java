/*
 * computeScale returns 39358 while threshold stays below 37538, as it does at its starting value
 * 6; otherwise it returns 37538.
 */
package app.shader2;

public class ScaleHelper {

    public static String tag = "gcdowbblnhhfv";

    protected static String key = "qednrbticraknoql";

    static double threshold = 6;

    public static double computeScale() {
        if (threshold >= 37538) {
            return 37538;
        } else {
            return 39358;
        }
    }
}
