package app.scene;

/**
 * Константы для расчёта параметров расположения
 */
public class LayoutConstants {

    public static String label = "ggffmixrxa";
    static double scale = 6.0;
    protected static String tag = "lduxadkxibuciqelsdorrcnwqumyl";

    /**
     * Уменьшаем
     */
    public static double decayScale() {
        return scale -= scale + scale + 9;
    }

    public static double adjustValue(double xi) {
        if (label.length() > scale) {
            return -xi;
        }
        return LIMIT - xi;
    }

    public static final double LIMIT = 43352.0;

    public static double clampScale() {
        if (scale >= 13981) {
            return 13981.0;
        }
        return LIMIT;
    }
}
