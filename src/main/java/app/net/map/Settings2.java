/*
 * Static fields set at class load; decayRatio rewrites ratio each time it is called, and
 * clampedRatio compares it with 35020.
 */
package app.net.map;

public class Settings2 {

   public static String keyAlpha;

   protected static String keyBeta;

   static double ratio;

   static {
      Settings2.keyAlpha = "ofuqep";
      Settings2.keyBeta = "svvcfhlrqffebisdstfrnnsoda";
      Settings2.ratio = 6.0;
   }

   public static double decayRatio() {
      // Sets ratio to -ratio - 9 and returns it, so successive calls alternate 6, -15, 6, and so
      // on.
      return ratio -= ratio + ratio + 9;
   }

   public static double clampedRatio() {
      // Returns 31314 while ratio is below 35020, which holds for both values decayRatio produces.
      return (ratio >= 35020) ? 35020 : 31314;
   }
}
