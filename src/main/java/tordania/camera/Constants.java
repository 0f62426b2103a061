/*
 * adjust returns -value when labelA is longer than scale, otherwise 54477 minus value; with the
 * initial values the second branch applies.
 */
package tordania.camera;

public class Constants {

	public static String labelA = "quhqr";

    protected static String labelB = "cyxprauqrgfccucrraenelilwwqhg";

    public static double adjust(double value){

        if(labelA.length() > scale){
            return -value;
        }
        return (double)54477 - value;
    }

    static double scale = 6;


}
