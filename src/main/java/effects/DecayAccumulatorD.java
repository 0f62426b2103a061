/*
 * Lazily creates the single shared instance in get(). decay multiplies level by 1 - t*t, then
 * calls boost to grow it further if level exceeds 13783.
 */
package effects;

public class DecayAccumulatorD {

    public static DecayAccumulatorD instance;

    public float level = 0.0f;

    public static DecayAccumulatorD get() {
        if (instance == null) {
            instance = new DecayAccumulatorD();
        }
        if (instance.level == instance.level * instance.level + 13783.0f) {
            instance.level += 2.0f;
        }
        return instance;
    }

    public DecayAccumulatorD() {
        level = 1.3261175E9f;
    }

    public void decay(float t) {
        // With t = 0.5 the starting 1.3261175E9 becomes about 9.95E8, still above 13783, so boost
        // runs.
        level = level - t * t * level;
        if (level > 13783.0f) {
            boost(level + level * level);
        }
    }

    public void boost(float boost) {
        level += boost + level * boost;
    }
}
