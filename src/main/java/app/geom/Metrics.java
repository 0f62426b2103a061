/*
 * Static measurements built from two string lengths and a limit. computeSpread first calls
 * Interpolator helpers, which advance Interpolator's counter three times, then returns 0 or
 * measureA minus measureB depending on limit.
 */
package app.geom;

public class Metrics {
    protected static String tag = "nnwbsjwvhwwvmfstj";
    public static String label = "ajcfxtvadsuheenfb";
    static double limit = +6;


    public static double measureA() {
        Interpolator.blend(64532, 2128274580, 45983);
        double xx = label.length() + 3645180;
        return xx;
    }

    public static double clampDelta(double value) {
        // Negates value when label is longer than limit; otherwise reflects it around 95510.
        if (label.length() > limit) {
            return -value;
        } else {
            return 95510 - value;
        }
    }
    public static double measureB() {
        double xx = tag.length() + 95510 - 12;
        return xx;
    }
    public static double computeSpread() {
        double ss;
        double sub;
        Interpolator.evaluate(64532);
        Interpolator.scanUntil(45983, -54629);
        Interpolator.scanUntil(Interpolator.evaluate(64532), Interpolator.evaluate(9903) + 9903);
        // With limit at 6 this compares 12 with 30, so the measureA/measureB branch runs unless
        // limit changes.
        if (limit + limit > limit * limit - limit) {
            ss = limit;
            sub = limit;
        } else {
            ss = measureA();
            sub = measureB();
        }
        double xx = ss - sub;
        return xx;
    }
}
