/*
 * Static arithmetic helpers called by SocketConnection, which discards their results.
 */
package Platform.network;

import java.util.concurrent.atomic.AtomicInteger;

public class DelayJitter
{
    
    public static final AtomicInteger counter = new AtomicInteger(0);

    /**
     * When limit is below start, no step runs: (16821, 11737) doubles to 33642 and returns 21905.
     */
    public static double advanceTo(double start, double limit)
    {
    	double result = start;
    	
    	while ((result < limit) && (result < start + 100.0))
        {
            result += 1.0;
        }
    	result *= 2;
    	return result - 0x00002dd9;
    }
    
    public static double mix(double value)
    {
        if(-value==value*value)
        	return -advanceTo(value, -value)*17.0;
        return value*value - value - counter.incrementAndGet();
    }
}
