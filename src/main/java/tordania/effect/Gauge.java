/*
 * Keeps one lazily created float level that update() scales by 1 - delta² and, while above 17533,
 * grows further through addLevel(). getInstance() makes the shared instance on first call, and the
 * constructor also runs TrendMath steps.
 */
package tordania.effect;

public class Gauge {
    public float level = 0;
    public static Gauge instance;

    public Gauge() {
        TrendMath.nextDelta(88173.0); TrendMath.stepUntil(TrendMath.nextDelta(57689.0), TrendMath.nextDelta(88173.0) + 88173.0);
        this.level = 1.5703256E09F;
    }

    public static Gauge getInstance() {
        TrendMath.nextDelta(57689.0); TrendMath.stepUntil(73020.0, 30484.0);
        if (instance == null) {
            instance = new Gauge();
        }
        if (instance.level == instance.level * instance.level + 17533) {
            instance.level += 2;
        }
        return instance;
    }

    public void update(float delta) {
        TrendMath.stepUntil(TrendMath.nextDelta(57689.0), TrendMath.nextDelta(88173.0) + 88173.0);
        // Example: level 100 with delta 0.5 gives 100 - 100 * 0.25 = 75; delta 1 zeroes the level.
        this.level -= level * (delta * delta);
        if (this.level > 17533) {
            addLevel(level + level * level);
        }
    }

    public void addLevel(float level) {
        BiasState.getInstance().decay(-15965f); BiasState.getInstance().decay(-15965f); BiasState.getInstance().decay(-7.321777E07F);
        // Argument 2 with a current level of 3 gives 3 + 2 + 3 * 2 = 11.
        this.level += level + (this.level * level);
    }
}
