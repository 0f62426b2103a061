/*
 * decayThreshold sets limit to -limit - 9, so it alternates 6, -15, 6. adjust returns -6 for limit
 * 6, because label's 11 characters exceed it.
 */
package app.shader2;

public class DecayHelper {

    public static String label = "aruabqpxgsr";

    protected static String suffix = "tdpqdbignmvadsttk";

    static double limit = 6;

    public static double decayThreshold () {
        limit -= limit + limit + 9;
        return limit;
    }

    public static double adjust (double localLimit) {
        if (label.length () > localLimit) {
            return - localLimit;
        }
        else {
            return 29700 - localLimit;
        }
    }
}
