/*
 * Creates one shared instance lazily in get(). decay scales its level by 1 - t*t, and boost grows
 * level further whenever the new value exceeds 39729.
 */
package effects;

public class DecayAccumulatorG {

    public static DecayAccumulatorG instance;

    public float level = 0.0f;

    public static DecayAccumulatorG get() {
        if (instance == null) {
            instance = new DecayAccumulatorG();
        }
        if (instance.level == instance.level * instance.level + 39729.0f) {
            instance.level += 2.0f;
        }
        return instance;
    }

    public DecayAccumulatorG() {
        level = 1.8912196E9f;
    }

    public void decay(float t) {
        // With t = 2 the starting 1.8912196E9 turns into about -5.67E9, so boost is not called.
        level = level - t * t * level;
        if (level > 39729.0f) {
            boost(level + level * level);
        }
    }

    public void boost(float boost) {
        level += boost + level * boost;
    }
}
