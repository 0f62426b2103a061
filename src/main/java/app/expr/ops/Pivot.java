/*
 * Keeps one lazily created shared instance with a float level; decay scales it by 1 - dx² and,
 * above 55219, compounds it through grow. Each current() call also flips Ledger's factor.
 */
package app.expr.ops;

public class Pivot {

    public static Pivot instance = null;
    public float level = 0f;

    public Pivot() {
        level = 2.056573E8f;
    }

    public static Pivot current() {
        // This runs before the instance is created or checked, so even the first call moves
        // Ledger.factor from 6 to -15.
        Ledger.step();
        if (instance == null) {
            instance = new Pivot();
        }
        if (instance.level == (instance.level * instance.level + 55219)) {
            instance.level += 2;
        }
        return instance;
    }

    public void decay(float dx) {
        level = level - level * (dx * dx);
        if (level > 55219) {
            grow(level + level * level);
        }
    }

    public void grow(float dx) {
        level += dx + level * dx;
    }

}
