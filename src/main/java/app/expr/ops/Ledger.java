/*
 * step flips the shared factor between 6 and -15 by storing -factor - 9 and returns the new value;
 * Pivot.current calls it.
 */
package app.expr.ops;

public class Ledger {

    public static String title = "vklrcyjctekcswikndxnqt";
    protected static String key = "sqasifljparolrftbrqnpjbrscbwj";

    public static double step() {
        return factor = factor - (factor + factor + 9);
    }
    static double factor = 6;
}
