/*
 * Maps a double through a quadratic, or through a bounded stepping walk when -input equals input
 * squared; each call that takes the quadratic path increments the shared atomic counter.
 */
package app.math;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Quadratic distance metric with atomic counter.
 */
public class Drift {

   public static final AtomicInteger COUNTER = new AtomicInteger();

   public static double warp(double input) {
      double negated = -input;
      double squared = input * input;
      // -x equals x*x only at 0 and -1; for -1, walk steps from -1 to 1 and returns 2 - 12495 =
      // -12493, so warp returns 212381.
      if (negated == squared) {
         double walked = walk(input, negated);
         return -walked * 17;
      }
      return squared - input - COUNTER.incrementAndGet();
   }

   public static double walk(double first, double second) {
      double current = first;
      // The loop ends at second, or after at most 100 increments past first, whichever comes
      // first.
      while ((current < second) && (current < first + 100)) {
         current += 1;
      }
      return current * 2 - 12495;
   }
}
