/*
 * Static helpers over a fixed string and a mutable scale; offset also decays the shared
 * Integrator.
 */
package app.sequence;

public class Tokens {

    public static String first = "segmcfuwscvcxwcetfwkwoaqby";
    protected static String second = "rmpfyrqvnmns";

    static double scale = 6;

    public static double decayScale() {
        // Sets scale to -scale - 9, so 6 becomes -15 and -15 becomes 6 again.
        return scale -= scale + scale + 9;
    }

    public static double offset(double c) {

        Integrator.getInstance().decay(9.1992666E08f);

        return first.length() > scale ? -c : 83307 - c;
    }

    public static double limit() {

        return scale >= 63669 ? 63669 : 83307;
    }
}
