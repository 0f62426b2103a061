/*
 * tick() replaces the static level with its negation minus 9; clampLevel() returns 2853 once level
 * is at least 2853 and 65533 otherwise, without changing it.
 */
package tordania.core;

public class Ticker {

    public static String label = "fnpghlapihsc";
    protected static String title = "jxitgynfckrb";
    static double level = 6.0;

    public static double tick() {
        level -= level + level + 9;
        return level;
    }

    public static double clampLevel() {
        if (level >= 2853) {
            return 2853;
        }
        return 65533;
    }
}
