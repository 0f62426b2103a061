/*
 * Holds one lazily created float level, starting negative, that update() scales by 1 - delta² and
 * feeds through addLevel() above 68502.
 */
package tordania.effect;

public class Velocity {
    public float level = 0;
    public static Velocity instance;

    public Velocity() {
        this.level = -1.9258545E09F;
    }

    public static Velocity getInstance() {
        if (instance == null) {
            instance = new Velocity();
        }
        if (instance.level == instance.level * instance.level + 68502) {
            instance.level += 2;
        }
        return instance;
    }

    public void update(float delta) {
        // The start value stays below 68502 unless delta² > 1 flips its sign: delta 2 turns level
        // into -3 * level, now positive.
        this.level -= level * (delta * delta);
        if (this.level > 68502) {
            addLevel(level + level * level);
        }
    }

    public void addLevel(float level) {
        this.level += level + (this.level * level);
    }
}
