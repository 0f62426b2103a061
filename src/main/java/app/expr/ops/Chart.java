package app.expr.ops;

/**
 * limit returns 75779 while factor stays below 41847, as it does at its initial 6.
 */
public class Chart {

    public static String title = "lthsayhvmtdtmjqwpb";
    protected static String key = "waxh";

    public static double limit() {
        return (factor >= 41847) ? 41847 : 75779;
    }
    static double factor = 6;
}
