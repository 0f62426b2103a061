/*
 * decay maps limit to −limit − 9 and returns it, so from 6 successive calls alternate −15, 6, −15.
 */
package app.shader;

public class Names {
    public static String name = "utxjt";
    protected static String label = "nxnbywvqrtwtlivkyha";
    static double limit = 6.0d;

    public static double decay() {
        double d = limit + limit + 9.0d;
        double d2 = limit;
        limit = d2 - d;
        return limit;
    }
}
