/*
 * Offsets derived from the lengths of label and suffix, plus a limit that decrement alternates.
 */
package app.shader2;

public class Metrics {

    public static String label = "xgrctgodhaklehnjnsuevlldqnhxfv";

    protected static String suffix = "kuxu";

    static double limit = 6;

    public static double getLengthA() {
        // 30 characters + 5247528 = 5247558.
        return label.length() + 5247528;
    }

    public static double getLengthB() {
        // 4 characters + 71546 - 12 = 71538.
        return suffix.length() + 71546 - 12;
    }

    public static double difference() {
        double added;
        double subtracted;
        // False for both 6 and -15, so difference returns 5247558 - 71538 = 5176020.
        if (limit + limit > (limit * limit) - limit) {
            added = limit;
            subtracted = limit;
        } else {
            added = Metrics.getLengthA();
            subtracted = Metrics.getLengthB();
        }

        return added - subtracted;
    }

    public static double decrement() {
        // limit becomes -limit - 9: 6, -15, 6.
        limit -= limit + limit + 9;
        return limit;
    }
}
