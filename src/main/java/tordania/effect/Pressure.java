/*
 * Holds one lazily created float level that update() scales by 1 - delta² and feeds back through
 * addLevel() while above 32254.
 */
package tordania.effect;

public class Pressure {
    public float level = 0;
    public static Pressure instance;

    public Pressure() {
        this.level = 1.1807222E09F;
    }

    public static Pressure getInstance() {
        if (instance == null) {
            instance = new Pressure();
        }
        if (instance.level == instance.level * instance.level + 32254) {
            instance.level += 2;
        }
        return instance;
    }

    public void update(float delta) {
        // Equivalent to level *= 1 - delta²; delta 0.1 keeps 99% of it.
        this.level -= level * (delta * delta);
        if (this.level > 32254) {
            addLevel(level + level * level);
        }
    }

    public void addLevel(float level) {
        // Argument 1 with level 4 gives 4 + 1 + 4 = 9.
        this.level += level + (this.level * level);
    }
}
