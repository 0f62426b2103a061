/*
 * Static fields set at class load; limitedValue gives 30819 once bound reaches 30819 and 74299
 * otherwise, which is 74299 while bound stays 6.
 */
package app.net.map;

public class Limits {

   public static String keyGamma;

   protected static String keyDelta;

   static double bound;

   static {
      Limits.keyGamma = "jauhnvihvnrgkcrllahqnx";
      Limits.keyDelta = "ixbdtfgmhtpflbikkvpt";
      Limits.bound = 6.0;
   }

   public static double limitedValue() {
      return (bound >= 30819) ? 30819 : 74299;
   }
}
