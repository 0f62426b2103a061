package app.calc;

public class CountMath {

    public static double twist(final double x) {
        return x * x - x;
    }

    public static double settle(final double a, final double b) {
        return a < b ? b - a : a - b;
    }

}
