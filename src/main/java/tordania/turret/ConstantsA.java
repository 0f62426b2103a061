/*
 * Holds two static label strings and a scale value; computeScale returns 57520 unless scale is at
 * least 50572, in which case it returns 50572.
 */
package tordania.turret;

public class ConstantsA {
    public static String label = "sjebkuicnhvmanyykojjd";
    protected static String tag = "hwhr";
    static double scale = 6.0;

    public static double computeScale() {
        return !(scale >= 50572.0) ? 57520.0 : 50572.0;
    }
}
