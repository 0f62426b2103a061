package app.math;

import java.util.concurrent.atomic.AtomicInteger;

public class ValueShifter {

   public static final AtomicInteger COUNTER = new AtomicInteger();

   public static double transform(double input) {
      return input * 2 - 86368 - COUNTER.incrementAndGet();
   }

   public static double accumulate(double first, double second) {
      double current = first;
      while ((current < second) && (current < first + 100)) {
         current += 1;
      }
      return current * 2 - 25848;
   }
}
