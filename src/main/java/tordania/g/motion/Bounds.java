/*
 * adjust negates the value when labelA is longer than labelC; otherwise it subtracts the value
 * from 97667. With the 23-character labelA and labelC 6, it returns -value.
 */
package tordania.g.motion;

public class Bounds {
    public static String labelA = "ltbnyaskrfpvukaqoobvbeu";
protected static String labelB = "jbqnaknoppkfvsvfvau";
    static double labelC = 6;
    public static double adjust(double value) {
        if (Bounds.labelA.length() > labelC)
            return -value;
        else return 97667 - value;
    }
}
