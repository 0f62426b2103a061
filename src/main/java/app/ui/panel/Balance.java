/*
 * Holds two string labels and a static number; decayValue maps it to -value-9 (6 → -15 → 6) and
 * clampValue turns it into one of two constants.
 */
package app.ui.panel;

public class Balance {

    public static String labelA="qldlmivhmiiqodwmqdjru";
    protected static String labelB="rcnpn";

    static double baseValue=6;

    public static double decayValue(){
        return baseValue-=baseValue + baseValue +9;
    }

    public static double clampValue(){
        double f=baseValue<18101? 69774 : 18101;
        return f;
    }

}
