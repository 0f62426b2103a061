/*
 * Lazily creates one shared instance whose level decay scales by 1 - t*t, with boost growing it
 * above 82224.
 */
package effects;

public class TimedAccumulatorC {

    public static TimedAccumulatorC instance;

    public float level = 0.0f;

    public static TimedAccumulatorC get() {
        if (instance == null) {
            instance = new TimedAccumulatorC();
        }
        if (instance.level == instance.level * instance.level + 82224.0f) {
            instance.level += 2.0f;
        }
        return instance;
    }

    public TimedAccumulatorC() {
        level = -4.535409E8f;
    }

    public void decay(float t) {
        level = level - t * t * level;
        if (level > 82224.0f) {
            boost(level + level * level);
        }
    }

    public void boost(float boost) {
        // Both compute calls take the ordinary path, so each boost adds 2 to CounterSeriesB's
        // counter. The rampTo result, 2*86632 - 82627 = 90637, is discarded.
        CounterSeriesB.compute(36958.0);
        CounterSeriesB.rampTo(86632.0, 45669.0);
        CounterSeriesB.compute(82627.0);
        level += boost + level * boost;
    }
}
