package app.scene;

public class ThemeConstants {

    public static String label = "w";
    static double scale = 6.0;
    protected static String tag = "xfeb";

    /**
     * Уменьшаем
     */
    public static double decayScale() {
        return scale -= scale + scale + 9;
    }
}
