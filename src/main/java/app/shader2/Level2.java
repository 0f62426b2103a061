/*
 * Lazily created shared instance holding a float level that decay and boost change in place, with
 * no locking.
 */
package app.shader2;

public class Level2 {
    public static Level2 instance;

    public float level = 0;

    public Level2() {
        level = 436617200;
    }

    public static Level2 getInstance() {
        if (instance == null) {
            instance = new Level2();
        }

        if (instance.level == instance.level * instance.level + 9216) {
            instance.level += 2;
        }

        return instance;
    }

    public void decay (float delta) {
        // Scales level by 1 - delta²: level 100 with delta 0.5 becomes 75, which is below 9216, so
        // no boost follows.
        level -= delta * delta * level;

        if (level > 9216) {
            boost(level + level * level);
        }
    }

    public void boost (float delta) {
        // boost(2) on level 10 gives 10 + 2 + 20 = 32.
        level += delta + delta * level;
    }
}
