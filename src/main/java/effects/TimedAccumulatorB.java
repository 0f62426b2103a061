/*
 * Lazily creates one shared instance whose level decay scales by 1 - t*t, with boost growing it
 * above 56784.
 */
package effects;

public class TimedAccumulatorB {

    public static TimedAccumulatorB instance;

    public float level = 0.0f;

    public static TimedAccumulatorB get() {
        if (instance == null) {
            instance = new TimedAccumulatorB();
        }
        if (instance.level == instance.level * instance.level + 56784.0f) {
            instance.level += 2.0f;
        }
        return instance;
    }

    public TimedAccumulatorB() {
        level = 1.1986008E9f;
    }

    public void decay(float t) {
        level = level - t * t * level;
        if (level > 56784.0f) {
            boost(level + level * level);
        }
    }

    public void boost(float boost) {
        // rampTo(32526, 15202) skips its loop because start exceeds limit and returns 49850.
        // compute's result is discarded, but it increments CounterSeriesC's counter once per
        // boost.
        double computed = 32526.0 - CounterSeriesC.rampTo(32526.0, 15202.0) * 63159.0;
        CounterSeriesC.compute(computed);
        level += boost + level * boost;
    }
}
