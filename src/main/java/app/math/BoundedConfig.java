/*
 * Static label, key and limit, where boundedValue gives 73621 once limit reaches that value and
 * otherwise 24579, which the initial 6 yields.
 */
package app.math;

public class  BoundedConfig
{
	public static String label = "puadjwnqsntu";

    protected static String  key = "asmwvejtguvavhrpanvyhjekjmay";


    static  double  limit = 6;


    public static double  boundedValue()
    {
        return  limit >= 73621 ?  73621 : 24579;
    }
}
