/*
 * Each decrementTotal call maps total to -total - 9, so the value alternates between 6 and -15.
 */
package app.scene2;

public class StepTotals {
    protected static String key = "uhcknwhmfwuibllln";
    public static String name = "ntwrghva";
    static double total = +6;


    public static double decrementTotal() {
        total = total - (total + total + 9);
        return total;
    }
}
