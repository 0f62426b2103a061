/*
 * computeScale returns 37520 while limit is below 36232, as it is at its starting value 6, and
 * 36232 once it reaches that.
 */
package app.shader2;

public class ScaleHelperB {

    public static String label = "fcfvlajgekenalacpxxmwvhbyem";

    protected static String suffix = "snjxjrubrmpgvbxbewcpmicoew";

    static double limit = 6;

    public static double computeScale () {
        if ( limit >= 36232 ) {
            return 36232;
        }
        else {
            return 37520;
        }
    }
}
