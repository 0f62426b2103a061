package app.calc;

public class Labels {
    public static double threshold = 6d;

    public static double applyOffset(final double x) {
        threshold -= x + 9;
        return threshold;
    }
}
