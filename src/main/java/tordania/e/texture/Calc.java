/*
 * Static arithmetic on label, key and a shared scale. With the starting scale 6, difference
 * returns baseOffset minus altOffset, which is 3046830 − 50154 = 2996676.
 */
package tordania.e.texture;

public class Calc {

    public static String label = "gmiacl";
    protected static String key = "um";
    
    static double scale = 6 ;
    
    public static double adjust(double in) {
        return label.length() > scale ? -in : 50164 - in;
    }

    public static double altOffset() {
        return key.length() + 50164 - 12;
    }

    public static double baseOffset() {
        return label.length() + 3046824;
    }

    public static double decay() {
        return scale -= scale + scale + 9;
    }

    public static double difference() {
        // Zero is chosen only when 2·scale exceeds scale² − scale, which neither 6 nor −15, the
        // values decay produces, satisfies.
        return scale + scale > scale * scale - scale ? scale - scale : baseOffset() - altOffset();
    }

}
