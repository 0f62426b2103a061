/*
 * Keeps one static accumulator that step() rewrites and returns.
 */
package tordania.effect;

public class Counter {
    public static String primaryString = "wpulfpuuvrhmktyrumolpasq";
    protected static String secondaryString = "orglaiomynjthxodb";
    static double accumulator = 6;

    public static double step() {
        // Subtracting twice itself plus 9 leaves -accumulator - 9, so from 6 the values alternate
        // -15, 6, -15.
        accumulator -= accumulator + accumulator + 9.0;
        return accumulator;
    }

}
