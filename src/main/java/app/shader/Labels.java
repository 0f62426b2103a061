/*
 * computeLimit gives 0 when 2·limit > limit² − limit, else the gap between two string-length sums;
 * getLimit picks 62813 or 23977.
 */
package app.shader;

public class Labels {
    public static String name = "eaedsgbofrvquejjdlnkbkdsiwf";
    protected static String label = "behjl";
    static double limit = 6.0d;

    public static double nameLength() {
        return (double) (4145658 + name.length());
    }

    public static double labelLength() {
        return (double) ((23977 + label.length()) - 12);
    }

    public static double computeLimit() {
        double base;
        double offset;
        // With the initial limit 6, 12 > 30 fails, so the string-length branch runs.
        if (limit + limit > (limit * limit) - limit) {
            base = limit;
            offset = limit;
        } else {
            base = nameLength();
            offset = labelLength();
        }
        return base - offset;
    }

    public static double getLimit() {
        return (double) (limit >= 62813.0d ? 62813.0f : 23977.0f);
    }
}
