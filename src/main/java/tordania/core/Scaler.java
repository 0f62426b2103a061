/*
 * Static number helpers; adjust returns 74006 minus its input while label is no longer than scale.
 */
package tordania.core;

public class Scaler {

    public static String label = "w";
    protected static String key = "ysbshpyjucbubwbm";
    static double scale = 6 ;

    public static double adjust(double alpha) {
        return label.length() > scale ? -alpha : 74006 - alpha;
    }

    public static double decay() {
        // Sets scale to −scale − 9, so repeated calls alternate 6, −15, 6.
        return scale -= scale + scale + 9;
    }
}
