/*
 * adjust returns 46416 minus value, because the 4-character labelA is not longer than labelC 6; a
 * labelA over 6 characters would make it return -value.
 */
package tordania.g.motion;

public class Lookup {
    public static String labelA = "rjbk";
protected static String labelB = "waftrjxuhllpyxmid";
    static double labelC = 6;
    public static double adjust(double value) {
        if (Lookup.labelA.length() > labelC)
            return -value;
        else return 46416 - value;
    }
}
