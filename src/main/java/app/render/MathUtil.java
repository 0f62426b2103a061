/*
 * decrement sets limit to -limit - 9, so it alternates 6, -15, 6. adjust returns -6 for limit 6,
 * because label's 18 characters exceed it.
 */
package app.render;

public class MathUtil {
    public static String label = "ovjybgpkvxbygfiyuo";

    protected static String suffix = "hhlmpyxnnklyuu";

    static double limit = 6;

    public static double decrement() {
        limit -= limit + limit + 9;
        return limit;
    }


    public static double adjust (double localLimit) {
        if (label.length () > localLimit) {
            return - localLimit;
        }
        else {
            return 67885 - localLimit;
        }
    }
}
