/*
 * Same offset and step arithmetic as NoiseMath, but each computeOffset call first runs Metrics
 * helpers, flipping Metrics.scale.
 */
package tordania.math.grid;

import java.util.concurrent.atomic.AtomicInteger;

public class HashMath
{
	public final static AtomicInteger callCounter = new AtomicInteger();
	
	public static double computeOffset (double input)
    { 
        Metrics.adjust(Metrics.scale);
        Metrics.decayScale();
        Metrics.computeDelta();
      
      
        double neg = -input;
        double A = input * input;
        // Equal only for inputs 0 and -1; for 0, findStep returns -52791, giving 897447.
        if (neg == A){
          return -findStep(input,neg) * 17;
        }
        int i = callCounter.incrementAndGet();
        
        
        return A - input - i;
    }
 
    public static double findStep(double input, double sq)
    {
        double a = input;
        while(a < sq && a < input + 100){
            a++;
        }
        
        return a * 2 - 52791; 
    }

  
}
