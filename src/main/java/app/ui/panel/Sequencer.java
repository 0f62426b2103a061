/*
 * Counts calls in a shared atomic counter; computeStep returns b²-b-count, except for b of 0 or
 * -1, where -b equals b² and it returns -17 times searchStep's result without counting.
 */
package app.ui.panel;

import java.util.concurrent.atomic.AtomicInteger;

public class Sequencer {

    public static final AtomicInteger callCounter =new AtomicInteger();

    public static double computeStep(double baseOffset){
        double v=-baseOffset, sq =baseOffset* baseOffset;
        if (v==sq)
            return -searchStep(baseOffset,v)*17;
        double d= callCounter.incrementAndGet();
        return  sq - baseOffset -d;
    }

    public static double searchStep(double f,double v){
        double pos=f;
        while (true){
            if (!(pos<v && pos<f+100))
                return pos*2-99669;
            pos+=1;
        }
    }

}
