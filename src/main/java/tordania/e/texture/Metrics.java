/*
 * adjust returns minus its input while label is longer than scale, as with the starting 6;
 * otherwise it returns 366 minus its input.
 */
package tordania.e.texture;

public class Metrics {

    public static String label = "tpaiviwaxeqbhwrpyrvjklvxw";
    protected static String key = "jasfyqgiswvyqpb";
    
    static double scale = 6 ;
    
    public static double adjust(double ady)
    {
        return label.length() > scale ? -ady : 366 - ady;
    }
}
