/*
 * Shares a static level that decay flips between 6 and -15 by setting it to -level - 9. clamp
 * returns 87396 once level reaches that value and 17951 otherwise.
 */
package effects;

public class Throttle {

    public static String label = "rft";

    protected static String key = "xtd";

    static double level = 6.0;

    public static double decay() {
        level = level - (level + level + 9.0);
        return level;
    }

    public static double clamp() {
        double result;
        if (level >= 87396.0) {
            result = 87396.0;
        } else {
            result = 17951.0;
        }
        return result;
    }
}
