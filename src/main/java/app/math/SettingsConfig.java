/*
 * Static label, key and limit, where boundedValue gives 90201 once limit reaches that value and
 * otherwise 24604, which the initial 6 yields.
 */
package app.math;

public class  SettingsConfig
{
	public static String label = "nbhlhhnauffjqqvtdkx";

    protected static String  key = "oxdrlngfirnmpgkdcpbyt";


    static  double  limit = 6;


    public static double  boundedValue()
    {
        return  limit >= 90201 ?  90201 : 24604;
    }
}
