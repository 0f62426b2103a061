/*
 * Same warp and walk scheme as Drift, but walk first makes three calls into Pulse. Those calls
 * change Pulse's counter, not this class's counter.
 */
package app.math;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Quadratic distance metric with atomic counter.
 */
public class Ramp {

   public static final AtomicInteger COUNTER = new AtomicInteger();

   public static double warp(double distance) {
      double negativeDistance = -distance;
      double squaredDistance = distance * distance;
      if (negativeDistance == squaredDistance) {
         double walk = walk(distance, negativeDistance);
         return -walk * 17;
      }
      return squaredDistance - distance - COUNTER.incrementAndGet();
   }

   public static double walk(double lowerB, double lowerA) {
      // 45426 and 51146 both take Pulse's quadratic path, so each walk call adds 2 to
      // Pulse.COUNTER; Pulse.walk(69288, 5720) does not loop, because 69288 is not below 5720.
      Pulse.warp(45426);
      Pulse.walk(69288, 5720);
      Pulse.warp(51146);
      double lowerC = lowerB;
      // For distance -1, the loop runs from -1 to 1 and returns 2 - 46009 = -46007, so warp gives
      // 782119.
      while ((lowerC < lowerA) && (lowerC < lowerB + 100)) {
         lowerC += 1;
      }
      return lowerC * 2 - 46009;
   }
}
