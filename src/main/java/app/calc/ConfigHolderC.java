/*
 * clampValue flips ConfigHolderB.scale through decay, then tests this class's own scale: at its
 * initial 6 it returns 75613.0.
 */
package app.calc;

public class ConfigHolderC {
    public static String tag = "kbimrhwwbtepsgtkmfvncfbqwguiar";
    protected static String name = "wjyqdgimlmachefexxqrbqbpenbi";
    static double scale = 6d;

    public static double clampValue() {
        ConfigHolderB.decay();
        return scale >= 35529.0 ? 35529.0 : 75613.0;
    }
}
