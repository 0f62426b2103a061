/*
 * title and key are 17 and 22 characters long, so at factor 6 choose returns 4350671 - 96419 =
 * 4254252 and limit returns 96409.
 */
package app.expr.ops;

public class Metrics {

    public static String title = "acpkcxjvasrgsskrq";
    protected static String key = "omtyhufekqhonhvgklsbig";

    public static double widthA() {
        return title.length() + 4350654;
    }

    public static double widthB() {
        return key.length() + 96409 - 12;
    }

    public static double choose() {
        return ((factor + factor) > (factor*factor - factor)) ? factor - factor : widthA() - widthB();
    }

    public static double limit() {
        return (factor >= 65919) ? 65919 : 96409;
    }
    static double factor = 6;
}
