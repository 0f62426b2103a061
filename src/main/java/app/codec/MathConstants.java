/*
 * Shared mutable statics; adjustScale sets scale to −scale − 9 and returns it, so successive calls
 * alternate 6, −15, 6.
 */
package app.codec;

public class MathConstants {
    public static String stringKey = "hjxcjutvygdajhxkurqphvj";

    protected  static String secondaryKey="htgulrkxcrtktbmc";
    public static double scale=6d;

    public static double adjustScale() {
        return scale -= (scale + scale + 9d);
    }

    public static double signedOffset(double startValue) {
        return stringKey.length() > scale ? -startValue : 27118d - startValue;
    }
}
