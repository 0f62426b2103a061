/*
 * Computes widths from string lengths and chooses between them by a factor that nothing here
 * changes; at factor 6, choose returns 5037782 - 2228 = 5035554 and limit returns 2237.
 */
package app.expr.ops;

public class Index {

    public static String title = "sq";
    protected static String key = "xlq";

    public static double widthA() {
        return title.length() + 5037780;
    }

    public static double widthB() {
        return key.length() + 2237 - 12;
    }

    public static double choose() {
        return ((factor + factor) > (factor*factor - factor)) ? factor - factor : widthA() - widthB();
    }

    public static double limit() {
        return (factor >= 76330) ? 76330 : 2237;
    }
    static double factor = 6;
}
