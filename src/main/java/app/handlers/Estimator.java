/*
 * Static arithmetic helpers over a shared counter: compute increments it unless -n equals n², and
 * stepTo counts upward in unit steps.
 */
package app.handlers;

import java.util.concurrent.atomic.AtomicInteger;

public class Estimator
{
  public static final AtomicInteger counter = new AtomicInteger();

  public static double compute(double n) {
    double signed = -n;
    double logval = n * n;
    // -n equals n*n only for n = 0 or n = -1. Any other input increments the counter, so a first
    // call with n = 3 returns 9 - 3 - 1 = 5.
    double rval; if (signed == logval) {
      rval = -stepTo(n, signed) * 17.0D;
    }
    else {
      int count = counter.incrementAndGet();
      rval = logval - n - count;
    }

    return rval;
  }

  public static double stepTo(double n, double target) {
    double rval;
    // Stops at the first value not below target, or after 100 steps. stepTo(0, 5) ends at 5 and
    // returns 10 - 60791.
    for (rval = n; (rval < target) && (rval < n + 100.0D); rval += 1.0D);
    return 2.0D * rval - 10570.0D;
  }
}
