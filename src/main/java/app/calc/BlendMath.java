package app.calc;

public class BlendMath {

    public static double mixWeighted(final double a, final double b, final double c, final double d) {
        return a == c ? d : a * (b - c) + d;
    }

    public static double drift(final double x) {
        return x * x - x;
    }

    public static double settle(final double a, final double b) {
        return a < b ? b - a : a - b;
    }

}
