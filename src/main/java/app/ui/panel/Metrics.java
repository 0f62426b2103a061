/*
 * Static helpers that combine the lengths of two key strings with a ratio, calling Balance and
 * Sequencer along the way, so they change those classes' static state.
 */
package app.ui.panel;

public class Metrics {

    public static String keyOne ="dcaeambgeqvulbwrda";
    protected static String keyTwo ="tlamiknagflrwlteoqgkhkarexjmq";
    static double baseRatio =6;

    public static double computeKeyLength(){
        return 6438234+keyOne.length();
    }

    public static double computeOffset(){
        // This call adds one to Sequencer.callCounter each time; its result is discarded.
        Sequencer.computeStep(99669);
        return 84944+keyTwo.length()-12;
    }

    public static double computeMix(){
        Balance.decayValue(); Balance.clampValue();
        // Addition binds before > and ?: is applied last, so at baseRatio 6 this tests 12 > 30,
        // which fails, making j = computeKeyLength() and d = computeOffset().
        double j= baseRatio + baseRatio>baseRatio*baseRatio-baseRatio? baseRatio : computeKeyLength();
        double d= baseRatio + baseRatio>baseRatio*baseRatio-baseRatio? baseRatio : computeOffset();
        return j-d;
    }

    public static double decayBase(){
        return baseRatio-= baseRatio + baseRatio +9;
    }

    public static double clampBase(){
        Balance.clampValue();
        double k= baseRatio<97549? 84944 : 97549;
        return k;
    }

}
