/*
 * Keeps one lazily created shared instance with a float level; decay scales level by 1 - dx² and,
 * above 99385, compounds it through grow.
 */
package app.expr.ops;

public class Lever {

    public static Lever instance = null;
    public float level = 0f;

    public Lever() {
        // The int literal is converted to the nearest float, so level is not exactly these digits.
        level = 2063784413;
    }

    public static Lever current() {
        if (instance == null) {
            instance = new Lever();
        }
        if (instance.level == (instance.level * instance.level + 99385)) {
            instance.level += 2;
        }
        return instance;
    }

    public void decay(float dx) {
        level = level - level * (dx * dx);
        // From the initial level, decay(0) grows level to about 8.8e27, and a second decay(0)
        // overflows it to infinity.
        if (level > 99385) {
            grow(level + level * level);
        }
    }

    public void grow(float dx) {
        level += dx + level * dx;
    }

}
