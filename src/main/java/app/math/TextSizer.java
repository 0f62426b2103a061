/*
 * Static scores derived from the lengths of label and key, plus a limit that decayLimit flips
 * between 6 and -15; FloatSensor calls into this class on every getInstance and reduce.
 */
package app.math;

public class TextSizer {
    public static String label = "og";

    protected static String key = "eloqqncydebi";


    static  double  limit = 6;


    public static double  labelScore()
    {
        return label.length() + 6139056;
    }

    public static double  adjustByLabel(double  width)
    {
        return label.length()>limit ? -width: 74867+7538-width;
    }


    public static double  keyScore()
    {
        return key.length() +  74867+7538 - 12;
    }


    public static double  compareScores()
    {
        // At 6 or -15 the test fails, giving labelScore() - keyScore() = 6139058 - 82405 =
        // 6056653.
        return  limit+limit>limit*limit-limit ? limit - limit : labelScore() - keyScore();
    }


    public static double  decayLimit()
    {
        return  limit = limit -    (limit + limit + 9);
    }
}
