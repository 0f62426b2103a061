/*
 * decayLimit replaces limit with -limit - 9 and returns it, so repeated calls alternate 6, -15, 6.
 */
package app.math;

public class TextDecay {
    public static String label = "gslxohuaidaxtqgosawjqyrrelsya";

    protected static String key = "yglbosn";


    static  double  limit = 6;


    public static double  decayLimit()
    {
        return  limit = limit - (limit + limit + 9);
    }
}
