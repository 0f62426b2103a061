/*
 * Keeps a static double that advance() replaces with its negation minus 9 on each call, so 6
 * becomes -15.
 */
package tordania.core;

public class Accumulator {

    public static String name = "qmjdpaq";
    protected static String label = "ixgif";
    static double value = 6.0;

    public static double advance() {
        value -= value + value + 9;
        return value;
    }
}
