/*
 * clampLimit returns 19602 once scale reaches 19602 and 53563 otherwise, so it returns 53563 at
 * the starting scale 6.
 */
package tordania.e.texture;

public class Limits {

    public static String label = "occxutclnkxhvstvjcjfvxwrojjbdv";
    protected static String key = "nxcfiwxneymwuyjxbckblkffacns";
    
    static double scale = 6 ;
    
    public static double clampLimit() {
        return scale >= 19602 ? 19602 : 53563;
    }
}
