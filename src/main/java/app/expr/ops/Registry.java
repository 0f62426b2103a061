/*
 * choose compares 2·factor with factor² - factor; at factor 6 that test is false, so it returns
 * 6373300 - 5555 = 6367745, using the string lengths 10 and 8.
 */
package app.expr.ops;

public class Registry {

    public static String title = "hnlmyxaqws";
    protected static String key = "lqjtdgyb";

    public static double widthA() {
        return title.length() + 6373290;
    }

    public static double widthB() {
        return key.length() + 5559 - 12;
    }

    public static double choose() {
        return ((factor + factor) > (factor*factor - factor)) ? factor - factor : widthA() - widthB();
    }

    static double factor = 6;
}
