/*
 * reset ticks DecayI's counter through decay(15561), which is neither 0 nor -1, then flips
 * threshold between 6 and -15.
 */
package app.dispatch;

public class ResetterA {

    public static String primaryText = "inxoskyficudbqsawbppjducet";
    protected static String secondaryText = "ulpnrhucekxbguxytskqc";

    static double threshold = 6.0;

    public static double reset() {
        DecayI.decay(15561);
        threshold -= threshold + threshold + 9;
        return threshold;
    }
}
