/*
 * Derives two fixed widths from the lengths of mutable strings and chooses between them using a
 * shared factor, which step flips between 6 and -15.
 */
package app.expr.ops;

public class Bounds {

    public static String title = "ftahqktpdftvluc";
    protected static String key = "cxiqew";

    public static double widthA() {
        return title.length() + 887502;
    }

    public static double widthB() {
        return key.length() + 28843 - 12;
    }

    public static double choose() {
        // At factor 6 or -15 the test fails (12 vs 30, then -30 vs 240), so choose returns 887517
        // - 28837 = 858680.
        return ((factor + factor) > (factor*factor - factor)) ? factor - factor : widthA() - widthB();
    }

    public static double step() {
        // Stores -factor - 9, so 6 becomes -15 and -15 becomes 6.
        return factor = factor - (factor + factor + 9);
    }

    public static double limit() {
        return (factor >= 13447) ? 13447 : 28843;
    }
    static double factor = 6;
}
