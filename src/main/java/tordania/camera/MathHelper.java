package tordania.camera;

import java.util.concurrent.atomic.AtomicInteger;

public class MathHelper {


    public static final AtomicInteger counter = new AtomicInteger();

    /**
     * returns sign1 * (sign2 * sign3 - 4) + sign4, with sign1 raised by 1 when
     * it equals sign3 and lowered by 2 when sign4 equals sign2
     */

    public static double blend(double sign1, double sign2, double sign3, double sign4){

        Constants.adjust(Constants.scale);

        // Example: blend(1, 2, 1, 3) raises sign1 to 2, then returns 2 * (2*1 - 4) + 3 = -1.
        if(sign1 == sign3){
            sign1 += 1;
        }

        if(sign4 == sign2){
            sign1 -= 2;
        }

    return sign1 * (sign2 * sign3 - 4) + sign4;
    }
}
