/*
 * Static string and ratio fields set once in a static initializer. difference picks between the
 * ratio itself and the length-based values by testing the ratio.
 */
package app.net.map;

public class Labels {

   public static String tagA;
   protected static String tagB;
   static double ratioK;

   static {
      Labels.tagA = "ktifbvlxqacpayckbtmtcy";
      Labels.tagB = "i";
      Labels.ratioK = 6.0;
   }

   public static double lengthA() {
      return tagA.length() + 4088040;
   }

   public static double lengthB() {
      return tagB.length() + 53494 - 12;
   }

   public static double difference() {
      double r;
      double s;
      // With ratioK at 6, 12 is not greater than 36 - 6 = 30, so the else branch runs and returns
      // lengthA minus lengthB.
      if (ratioK + ratioK > ratioK * ratioK - ratioK) {
         r = s = ratioK;
      } else {
         r = lengthA();
         s = lengthB();
      }
      return r - s;
   }

}
