/*
 * adjust returns -value, because the 26-character labelA is longer than labelC 6; a labelA of 6
 * characters or fewer would give 36110 minus value.
 */
package tordania.g.motion;

public class Offsets {
    public static String labelA = "xqqpweuyxohxlglnexhjksfixw";
protected static String labelB = "oesjixdm";
    static double labelC = 6;
    public static double adjust(double value) {
        if (Offsets.labelA.length() > labelC)
            return -value;
        else return 36110 - value;
    }
}
