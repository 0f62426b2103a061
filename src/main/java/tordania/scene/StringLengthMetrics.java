/*
 * Derives numbers from the lengths of two fixed strings and a static threshold. lengthGap chooses
 * between the threshold and the length offsets, and pickLimit compares the threshold with 42592.
 */
package tordania.scene;

public class StringLengthMetrics {
    public static String firstText = "fjkerhorpvlab";
    protected static String secondText = "xcwsqhymqickvxlhbngal";

    public static double firstLengthOffset() {
        return firstText.length()+2811072;
    }

    public static double secondLengthOffset() {
        return secondText.length()+57376-12;
    }

    static double threshold = 6.0;

    public static double lengthGap() {
        double value1 = 0, value2 = 0;
        // 2t > t² − t holds only for 0 < t < 3, and that branch returns 0; at 6 the length offsets
        // are used.
        if (threshold +threshold > threshold *threshold -threshold) {
            value1 = threshold;
            value2 = threshold;
        }
        else {
            value1 = firstLengthOffset();
            value2 = secondLengthOffset();
        }
        return value1-value2;
    }

    public static double pickLimit() {
        // threshold is package-private and mutable; at its initial 6 this returns 57376.
        if(threshold >= 42592) {
            return 42592;
        }
        else {
            return 57376;
        }
    }
}
