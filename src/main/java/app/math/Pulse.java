/*
 * Same scheme as Drift, with a different walk offset: a quadratic that bumps the shared counter,
 * or a bounded walk when -input equals input squared.
 */
package app.math;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Quadratic distance metric with atomic counter.
 */
public class Pulse {

   public static final AtomicInteger COUNTER = new AtomicInteger();

   public static double warp(double input) {
      double negated = -input;
      double squared = input * input;
      // Holds only at 0 and -1; for -1, walk returns 1*2 - 14729 = -14727, so warp returns 250359.
      if (negated == squared) {
         double walked = walk(input, negated);
         return -walked * 17;
      }
      return squared - input - COUNTER.incrementAndGet();
   }

   public static double walk(double initial, double limit) {
      double index = initial;
      // Stops at limit or after at most 100 increments, so it ends even for far-apart bounds.
      while ((index < limit) && (index < initial + 100)) {
         index += 1;
      }
      return index * 2 - 14729;
   }
}
