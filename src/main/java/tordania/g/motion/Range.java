/*
 * choose returns 39226 while labelC, here 6, stays below 40366; otherwise it returns 40366.
 */
package tordania.g.motion;

public class Range {
    public static String labelA = "ttktowtdhnby";
protected static String labelB = "elohrjfmhdufwhlfkkoud";
    static double labelC = 6;
     public static double choose() {if (labelC<40366) return 39226; else return 40366;
    } }
