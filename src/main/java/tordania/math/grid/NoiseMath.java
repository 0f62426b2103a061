/*
 * Computes offsets as input squared minus input minus a running call count, with a bounded step
 * search and a three-way blend.
 */
package tordania.math.grid;

import java.util.concurrent.atomic.AtomicInteger;

public class NoiseMath
{
	public final static AtomicInteger callCounter = new AtomicInteger();
	
	public static double computeOffset (double input)
    { 
        double neg = -input;
        double A = input * input;
        if (neg == A){
          return -findStep(input,neg) * 17;
        }
        int i = callCounter.incrementAndGet();
        
        
        return A - input - i;
    }
 
    public static double findStep(double input, double sq)
    {
        double a = input;
        // Counts up to sq but at most 100 past input: findStep(5, 8) reaches 8 and returns -90218.
        while(a < sq && a < input + 100){
            a++;
        }
        
        return a * 2 - 90234; 
    }

    public static double blend(double start,double d2,double bigStep){
      if(d2 == bigStep)
      {
        return start+27;
      }
      
      if(bigStep == start){
        return 3 * computeOffset(bigStep) + 4;
      }

    // For blend(18954, 15445352, 53123) this gives 18954 + 6 × 15498475 = 93009804.
    return start + ((bigStep + d2) * 6);
  }

   
}
