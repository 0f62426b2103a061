/*
 * difference first calls Damper decay. Because labelC 6 gives 12, which is not greater than 30, it
 * then subtracts keyLength from labelLength. labelLength is 15 plus 4052334, which is 4052349, and
 * keyLength is 3 plus 55340 minus 12, which is 55331, so difference returns 3997018. Each length
 * call also decays Damper.
 */
package tordania.g.motion;

public class Settings2 {
    public static String labelA = "kjrxscapxfdnxaq";
protected static String labelB = "mml";
    static double labelC = 6;
     public static double labelLength() {Damper.getInstance().decay(3.5548982E08f);Damper.getInstance().decay(3.5548982E08f);
        return labelA.length() + 4052334;
    }
     public static double keyLength() {Damper.getInstance().decay(3.5548982E08f);
        return labelB.length() + 55340 - 12;
    }
    public static double difference() {Damper.getInstance().decay(69031);
    
double x = 0; double y= 0;
    
    if (Settings2.labelC + Settings2.labelC > Settings2.labelC * Settings2.labelC - Settings2.labelC) {
        x= Settings2.labelC;
        y= Settings2.labelC;
    }else {
    x = Settings2.labelLength();
    y = Settings2.keyLength();
    }
        
        return x - y;
        }
    /**
     * Returns 55340 while labelC is below 61399.
     */
    public static double choose() {if (labelC<61399) return 55340; else return 61399;
    } }
