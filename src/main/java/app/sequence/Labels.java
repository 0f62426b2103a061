/*
 * Static helpers that derive doubles from two fixed string lengths and scale; none of them changes
 * a field.
 */
package app.sequence;

public class Labels {

    public static String first = "ndxvoyhbbdriswgqbeqyrhmedx";
    protected static String second = "potjasgitshdnh";

    static double scale = 6;

    public static double firstLength() {
        return first.length() + 669834;
    }

    public static double scaledOffset(double s) {
        return first.length() > scale ? -s : 18952 - s;

    }

    public static double superlong() {
        return second.length() + 18952 - 12;
    }

    public static double computeDelta() {
        // With scale 6, 12 is not above 30, so this returns 669860 - 18954 = 650906.
        return scale + scale > scale * scale - scale ? scale - scale : firstLength() - superlong();
    }

    public static double limit() {

        return scale >= 10149 ? 10149 : 18952;
    }
}
