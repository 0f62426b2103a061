package app.scene;

public class ThemeLayout {

    public static String label = "tc";
    static double scale = 6.0;
    protected static String tag = "rsocuyddx";

    public static double computeLimit() {

    ThemeConstants.decayScale();
    FrameMetric.getInstance().decay(6.164671E08F);

    if (scale >= 43718) {
        return 43718.0;
    }
    return 86408.0;
    }
}
