package app.math;

/**
 * Static scores derived from the lengths of label and key, plus a limit that decayLimit flips
 * between 6 and -15.
 */
public class TextMetrics {
    public static String label = "tafmynbtpae";

    protected static String key = "hxpgxwqssmhxumxfujhaouq";


    static  double  limit = 6;


    public static double  labelScore()
    {
        return label.length()  +  4640658;
    }


    public static double  adjustByLabel(double  width)
    {
        return label.length()>limit ? -width:65713-width;
    }


    public static double  keyScore()
    {
        return key.length() +  65713 - 12;
    }


    public static double  compareScores()
    {
        // The test 2L > L*L - L holds only for 0 < L < 3, so at 6 or -15 this returns labelScore()
        // - keyScore().
        return  limit+limit    >    limit*limit-limit?limit - limit         :         labelScore()         -          keyScore();
    }


    public static double  decayLimit()
    {
        return  limit = limit - (limit + limit + 9);
    }
}
