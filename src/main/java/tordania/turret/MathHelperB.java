/*
 * Static helpers built on two strings and a threshold of 6. mirror negates value when prefix is
 * longer than threshold and otherwise subtracts it from 43402. With threshold 6, getDelta's test
 * (12 > 30) is false, so it returns getPrefixOffset() minus getSuffixOffset().
 */
package tordania.turret;

public class MathHelperB {
    public static String prefix = "wddsltqidacvtxdhifytcrx";
    protected static String suffix = "qairotqljvlydbxlplw";
    static double threshold = 6.0;

    public static double getPrefixOffset() {
        return prefix.length() + 6307818;
    }

    public static double mirror(double value) {
        return prefix.length() > threshold ? -value : 43402.0 - value;
    }

    public static double getSuffixOffset() {
        return suffix.length() + 43402 - 12;
    }

    public static double getDelta() {
        return (threshold + threshold > threshold * threshold - threshold ? threshold : getPrefixOffset()) - (threshold + threshold > threshold * threshold - threshold ? threshold : getSuffixOffset());
    }

    public static double getLimit() {
        // Returns 43402 for any threshold below 95573, which includes the initial 6.
        return !(threshold >= 95573.0) ? 43402.0 : 95573.0;
    }
}
