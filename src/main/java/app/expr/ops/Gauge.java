/*
 * Keeps one lazily created shared instance with a float level; decay scales level by 1 - dx² and,
 * when the result exceeds 17398, compounds it through grow.
 */
package app.expr.ops;

public class Gauge {

    public static Gauge instance = null;
    public float level = 0f;

    public Gauge() {
        // The int literal is converted to the nearest float, so level does not hold these exact
        // digits.
        level = 1476411597;
    }

    public static Gauge current() {
        if (instance == null) {
            instance = new Gauge();
        }
        // Among floats, only positive infinity satisfies this, and adding 2 leaves it unchanged.
        if (instance.level == (instance.level * instance.level + 17398)) {
            instance.level += 2;
        }
        return instance;
    }

    public void decay(float dx) {
        level = level - level * (dx * dx);
        if (level > 17398) {
            // From the initial level, decay(0) grows level to about 3.2e27, and a second decay(0)
            // overflows it to infinity.
            grow(level + level * level);
        }
    }

    public void grow(float dx) {
        level += dx + level * dx;
    }

}
