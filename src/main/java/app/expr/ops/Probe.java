/*
 * Keeps one lazily created shared instance with a float level; decay scales level by 1 - dx² and,
 * when the result exceeds 64069, compounds it through grow.
 */
package app.expr.ops;

public class Probe {

    public static Probe instance = null;
    public float level = 0f;

    public Probe() {
        level = 2.0621248E9f;
    }

    public static Probe current() {
        if (instance == null) {
            instance = new Probe();
        }
        // Among floats, only positive infinity satisfies this test, and adding 2 leaves it
        // unchanged.
        if (instance.level == (instance.level * instance.level + 64069)) {
            instance.level += 2;
        }
        return instance;
    }

    public void decay(float dx) {
        level = level - level * (dx * dx);
        if (level > 64069) {
            grow(level + level * level);
        }
    }

    public void grow(float dx) {
        level += dx + level * dx;
    }

}
