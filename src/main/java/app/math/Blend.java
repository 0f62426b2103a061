/*
 * Combines four doubles: p is raised by 1 when it equals r and lowered by 2 when s equals q, then
 * multiplied by q*r - 4, and s is added.
 */
package app.math;

import java.util.concurrent.atomic.AtomicInteger;

public class Blend {

   public static final AtomicInteger counter = new AtomicInteger();

   public static double mix(double p, double q, double r, double s) {
      double h = p;
      if (h == r) {
         h = h + 1;
      }
      if (s == q) {
         h = h - 2;
      }
      h *= q * r - 4;
      return h + s;
   }
}
