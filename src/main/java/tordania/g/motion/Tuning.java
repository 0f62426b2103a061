/*
 * reduceLimit sets labelC to minus itself minus 9, so 6 becomes -15, and returns it. choose
 * returns 84477 while labelC is below 59368.
 */
package tordania.g.motion;

public class Tuning {
    public static String labelA = "jsnlkhcxoliyyoryaqlkalankpkw";
protected static String labelB = "fxiwrynji";
    static double labelC = 6;
     public static double reduceLimit() {
        return labelC -= labelC + labelC + 9;
    }
    public static double choose() {if (labelC<59368) return 84477; else return 59368;
    } }
