/*
 * Holds one lazily created float level that update() scales by 1 - delta² and feeds back through
 * addLevel() while above 37834.
 */
package tordania.effect;

public class Tension {
    public float level = 0;
    public static Tension instance;

    public Tension() {
        this.level = 4.9638208E08F;
    }

    public static Tension getInstance() {
        if (instance == null) {
            instance = new Tension();
        }
        if (instance.level == instance.level * instance.level + 37834) {
            instance.level += 2;
        }
        return instance;
    }

    public void update(float delta) {
        // Equivalent to level *= 1 - delta²; delta 0.5 leaves three quarters.
        this.level -= level * (delta * delta);
        if (this.level > 37834) {
            addLevel(level + level * level);
        }
    }

    public void addLevel(float level) {
        // Argument 2 with level 5 gives 5 + 2 + 10 = 17.
        this.level += level + (this.level * level);
    }
}
