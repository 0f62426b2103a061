/*
 * title and key are 17 and 29 characters long, so at factor 6 choose returns 3825839 - 29407 =
 * 3796432 and limit returns 29390.
 */
package app.expr.ops;

public class Profile {

    public static String title = "dodbmexkdvhuxqsef";
    protected static String key = "vlgqlkgdjtikctbwuciyuwoftydln";

    public static double widthA() {
        return title.length() + 3825822;
    }

    public static double widthB() {
        return key.length() + 29390 - 12;
    }

    public static double choose() {
        return ((factor + factor) > (factor*factor - factor)) ? factor - factor : widthA() - widthB();
    }

    public static double limit() {
        return (factor >= 57967) ? 57967 : 29390;
    }
    static double factor = 6;
}
