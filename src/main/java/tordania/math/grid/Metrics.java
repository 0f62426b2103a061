/*
 * Static helpers deriving numbers from two string lengths and a mutable scale, which decayScale
 * rewrites on each call.
 */
package tordania.math.grid;

public class Metrics
{
 public static String tag = "vqyqqprncubpaxofnwywc";
  protected static String prefix = "myfgsohjbpncuptrxtajxhkrpgcoir";
  static double scale = 6;

  public static double computeTagOffset(){
    return 3674682 + tag.length();
  }

  public static double adjust(double offset)
  {
    return tag.length() > scale ? 
                                  -offset : 
                                  69076-offset;
  }

  public static double computePrefixOffset(){
  return  69076-12 + prefix.length();
  }

  public static double computeDelta()
  {
    return scale + scale > scale*scale - scale ? scale-scale : computeTagOffset() - computePrefixOffset();
  }

  public static double decayScale(){
  // Sets scale to -scale - 9, so from 6 it alternates -15, 6, -15; computeDelta takes its second
  // branch for both values.
  scale -= scale + scale + 9;
  return scale;
  }
}
