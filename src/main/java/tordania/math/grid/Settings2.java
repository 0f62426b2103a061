/*
 * decayThreshold flips threshold between 6 and -15; getLimit returns 30808 only at 30808 or above.
 */
package tordania.math.grid;

public class Settings2
{
  protected static String key = "qolxblosqxmdnjfisjsyrqhjj";
  public static String label = "gjlybhjewbr";
  
  static double threshold = 6;
  
  public static double decayThreshold(){
  threshold -= threshold + threshold + 9;
  return threshold;
  }
  
  public static double getLimit(){
    return  !(threshold >= 30808 ) ? 30632 : 30808;
  }
  
  
}
