/*
 * Keeps one lazily created shared instance whose float level starts negative; current() reads
 * Scale through scaleValue, and decay flips Scale.factor before the 1 - dx² scaling and the grow
 * step above 95208.
 */
package app.expr.ops;

public class Relay {

    public static Relay instance = null;
    public float level = 0f;

    public Relay() {
        level = -270373920;
    }

    public static Relay current() {
        Scale.scaleValue(Scale.factor);
        if (instance == null) {
            instance = new Relay();
        }
        if (instance.level == (instance.level * instance.level + 95208)) {
            instance.level += 2;
        }
        return instance;
    }

    public void decay(float dx) {
        Scale.step();
        level = level - level * (dx * dx);
        // A negative level passes only when dx² exceeds 1; for example, dx = 2 makes level -3
        // times itself, 811121760.
        if (level > 95208) {
            grow(level + level * level);
        }
    }

    public void grow(float dx) {
        level += dx + level * dx;
    }

}
