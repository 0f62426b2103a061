/*
 * balance returns seed minus seed, zero, only when 0 < seed < 3, since 2·seed > seed² − seed
 * reduces to that range; otherwise it subtracts the two length offsets. decaySeed replaces seed
 * with −seed − 9, e.g. 6 becomes −15, and returns it.
 */
package tordania.collision;

public class Keys {

	public static String prefix = "pial";


    protected static String suffix = "otvjowsmeonfobbkag";

    static double seed = 6;

    public static double prefixLengthOffset(){
        return prefix.length() + (double) 5885022;
    }

    public static double suffixLengthOffset(){
        return suffix.length() + (double)45214-12;
    }

    public static double balance(){

        double leftOperand,rightOperand;


        if(seed+seed > seed*seed - seed){
            leftOperand = seed;
            rightOperand = seed;
        }else{
            leftOperand = Keys.prefixLengthOffset();
            rightOperand = Keys.suffixLengthOffset();
        }

    return leftOperand - rightOperand;
    }

    public static double decaySeed(){
        return seed -= seed+seed+9;
    }

}
