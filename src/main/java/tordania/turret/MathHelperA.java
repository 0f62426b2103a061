/*
 * Static helpers built on two strings and a threshold of 6. mirror negates value when prefix is
 * longer than threshold and otherwise subtracts it from 82118. With threshold 6, getDelta's test
 * (12 > 30) is false, so it returns getPrefixOffset() minus getSuffixOffset().
 */
package tordania.turret;

public class MathHelperA {
    public static String prefix = "rxrajrcuy";
    protected static String suffix = "bsayugasgiwxalleexegqtlovlrxfp";
    static double threshold = 6.0;

    public static double getPrefixOffset() {
        return prefix.length() + 5369694;
    }

    public static double mirror(double value) {
        return prefix.length() > threshold ? -value : 82118.0 - value;
    }

    public static double getSuffixOffset() {
        return suffix.length() + 82118 - 12;
    }

    public static double getDelta() {
        // Both conditions are the same test, so either both take the threshold branch (giving 0)
        // or both take the offsets.
        return (threshold + threshold > threshold * threshold - threshold ? threshold : getPrefixOffset()) - (threshold + threshold > threshold * threshold - threshold ? threshold : getSuffixOffset());
    }
}
