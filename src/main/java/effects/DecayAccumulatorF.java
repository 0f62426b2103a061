/*
 * Keeps a single lazily created instance behind get(). decay scales level by 1 - t*t, then boost
 * raises it further when level is above 75446.
 */
package effects;

public class DecayAccumulatorF {

    public static DecayAccumulatorF instance;

    public float level = 0.0f;

    public static DecayAccumulatorF get() {
        if (instance == null) {
            instance = new DecayAccumulatorF();
        }
        if (instance.level == instance.level * instance.level + 75446.0f) {
            instance.level += 2.0f;
        }
        return instance;
    }

    public DecayAccumulatorF() {
        level = 4.4749283E8f;
    }

    public void decay(float t) {
        // A t of 1 or -1 sets level to 0, which is below 75446, so boost is skipped.
        level = level - t * t * level;
        if (level > 75446.0f) {
            boost(level + level * level);
        }
    }

    public void boost(float boost) {
        level += boost + level * boost;
    }
}
