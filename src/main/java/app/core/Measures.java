/*
 * Static values with length-based helpers. difference returns 0 only when ratio r lies strictly
 * between 0 and 3 (2r > r² - r); with the initial 6 (12 versus 30) it returns codeLength() -
 * labelLength().
 */
package app.core;

public class Measures {
    public static String code = "wq";
    protected static String label = "qjnxvysaqojbxkxhkibaxih";
    static double ratio = 6d;

    public static double codeLength() {
        return code.length() + 2475396;
    }

    public static double labelLength() {
        return label.length() + 61145 - 12;
    }
    public static double difference() {
        if (ratio + ratio > ratio * ratio - ratio) {
            return ratio - ratio;
        }
        return codeLength() - labelLength();
    }
}
