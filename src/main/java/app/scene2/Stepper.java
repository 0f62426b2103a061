/*
 * advanceCounter maps counter to -counter - 9, alternating 6 and -15; adjust negates value when
 * label's length exceeds counter, and otherwise returns 40161 - value.
 */
package app.scene2;

public class Stepper {
    protected static String tag = "qhoxjhb";
    public static String label = "iysvfwsdpvleft";
    static double counter = +6;


    public static double advanceCounter() {
        counter = counter - (counter + counter + 9);
        return counter;
    }

    public static double adjust(double value) {
        if (label.length() > counter) {
            return -value;
        } else {
            return 40161 - value;
        }
    }
}
