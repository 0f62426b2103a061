/*
 * Static arithmetic helpers. mix takes the advanceTo branch only for 0 and -1; for any other value
 * it increments the shared counter.
 */
package Platform.camera;

import java.util.concurrent.atomic.AtomicInteger;

public class NumberJitter
{
    
    public static final AtomicInteger counter = new AtomicInteger(0);

    /**
     * Steps up by 1 toward limit, for at most 100 steps. For example, (35245, 95655) reaches
     * 35345, doubles to 70690 and returns -24965.
     */
    public static double advanceTo(double start, double limit)
    {
    	double result = start;
    	
    	while ((result < limit) && (result < start + 100.0))
        {
            result += 1.0;
        }
    	result *= 2;
    	return result - 0x000175a7;
    }
    
    public static double mix(double value)
    {
        if(-value==value*value)
        	return -advanceTo(value, -value)*17.0;
        return value*value - value - counter.incrementAndGet();
    }
}
