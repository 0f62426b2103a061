/*
 * difference compares 12 with 30 for labelC 6 and takes the length branch. labelLength is 3 plus
 * 5227992, which is 5227995, and keyLength is 17 plus 11543 minus 12, which is 11548, giving
 * 5216447. choose returns 11543 while labelC is below 79212.
 */
package tordania.g.motion;

public class Timing {
    public static String labelA = "dwq";
protected static String labelB = "yedawehdcvcvwuxwx";
    static double labelC = 6;
     public static double labelLength() {
        return labelA.length() + 5227992;
    }
     public static double keyLength() {
        return labelB.length() + 11543 - 12;
    }
    public static double difference() {
    
double x = 0; double y= 0;
    
    if (Timing.labelC + Timing.labelC > Timing.labelC * Timing.labelC - Timing.labelC) {
        x= Timing.labelC;
        y= Timing.labelC;
    }else {
    x = Timing.labelLength();
    y = Timing.keyLength();
    }
        
        return x - y;
        }
    public static double choose() {if (labelC<79212) return 11543; else return 79212;
    } }
