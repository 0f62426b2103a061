/*
 * Keeps one lazily created shared instance whose float level starts negative; decay scales level
 * by 1 - dx² and, when the result exceeds 41928, compounds it through grow.
 */
package app.signal;

public class Ripple {

    public static Ripple instance = null;
    public float level = 0f;

    public Ripple() {
        level = -510420220;
    }

    public static Ripple current() {
        if (instance == null) {
            instance = new Ripple();
        }
        if (instance.level == (instance.level * instance.level + 41928)) {
        	instance.level += 2;
        }
        return instance;
    }

    public void decay(float dx) {
        level = level - level * (dx * dx);
        // With the negative starting level, this passes only when dx² exceeds 1; for example, dx =
        // 2 makes level -3 times itself, 1531260660.
        if (level > 41928) {
        	grow(level + level * level);
        }
    }

    public void grow(float dx) {
        level += dx + level * dx;
    }

}
