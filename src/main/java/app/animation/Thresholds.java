package app.animation;

/**
 * clampedLimit returns 49542 once limit reaches 49542, else 85736, which is what the initial 6
 * gives.
 */
public class Thresholds {
    public static String title = "woqndflfawnjhavjvt";
    protected static String tag = "sclvvgpyhpehujanummvxiqkcgr";
    static double limit = 6.0d;

    public static double clampedLimit() {
        return (double) (limit >= 49542.0d ? 49542.0f : 85736.0f);
    }
}
