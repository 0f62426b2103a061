/*
 * Holds static values; decay sets accumulator to -accumulator - 9, alternating -15 and 6 from the
 * initial 6.
 */
package app.core;

public class Settings2 {
    public static String tag = "iavogbpebkbjwehvlh";
    protected static String name = "tmyhcsabku";
    static double accumulator = 6d;

    public static double decay() {
        accumulator -= (accumulator + accumulator + 9);
        return accumulator;
    }
}
