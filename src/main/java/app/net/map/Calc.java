/*
 * Static arithmetic helpers. warp and walk follow the pattern of the math package with offset
 * 69302, and blend chooses between them by comparing its inputs.
 */
package app.net.map;

import java.util.concurrent.atomic.AtomicInteger;

public class Calc {

   public static final AtomicInteger counter = new AtomicInteger();

   public static double warp(double p) {
      double h = -p;
      if (h == p * p) {
         double r = walk(p, h);
         return -r * 17;
      } else {
         return p * p - p - counter.incrementAndGet();
      }
   }

   public static double walk(double x, double y) {
      double s = x;
      // At most 100 increments; walk(28007, 69302) stops at 28107 and returns 56214 - 69302 =
      // -13088.
      while ((s < y) && (s < x + 100)) {
         s++;
      }
      return s * 2 - 69302;
   }

   public static double blend(double a, double b, double c) {
      double q = a;
      double r = c;
      double s = b;

      // Checked in order: b equal to c returns a + 27; otherwise c equal to a goes through warp,
      // which may bump the counter; otherwise the result is a + (b + c) * 6.
      if (s == r) {
         return q + 27;
      }

      if (r == q) {
         return warp(r) * 3 + 4;
      }
      q += (r + s) * 6;
      return q;
   }
}
