/*
 * With ratio 6, the test 12 > 30 fails, so measureDelta returns measureA() minus measureB(), which
 * is 1105904 - 88543.
 */
package app.android;

public class MetricsHelper {
    static double ratio = 6.0;
    public static String labelA = "hqycxmja";

    protected static String labelB = "hndynwlybndfw";

    public static double measureA() {
        return 1105896.0d + (double) labelA.length();
    }

    public static double measureB() {
        return ((double) labelB.length()) + 88542.0d - 12.0d;
    }

    public static double measureDelta() {
        return (!(ratio + ratio > (ratio * ratio) - ratio) ? measureA() : ratio) - (ratio + ratio > (ratio * ratio) - ratio ? ratio : measureB());
    }
}
