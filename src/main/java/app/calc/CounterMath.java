package app.calc;

public class CounterMath {

    public static double skew(final double x) {
        return x * x - x;
    }

    public static double settle(final double a, final double b) {
        return a < b ? b - a : a - b;
    }

}
