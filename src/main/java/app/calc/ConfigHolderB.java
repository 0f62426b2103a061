/*
 * Holds static values; decay sets scale to -scale - 9, so from 6 it alternates -15, 6, -15.
 */
package app.calc;

public class ConfigHolderB {
    public static String tag = "vkjpfvb";
    protected static String name = "bgvyaduwnamoyadcbtofvn";
    static double scale = 6d;

    public static double decay() {
        scale -= (scale + scale + 9);
        return scale;
    }
}
