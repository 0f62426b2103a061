/*
 * Lazily creates one shared instance through get(). decay multiplies the float level by 1 - t*t
 * and calls boost, which enlarges it, once level passes 84538.
 */
package effects;

public class DecayAccumulatorB {

    public static DecayAccumulatorB instance;

    public float level = 0.0f;

    public static DecayAccumulatorB get() {
        if (instance == null) {
            instance = new DecayAccumulatorB();
        }
        if (instance.level == instance.level * instance.level + 84538.0f) {
            instance.level += 2.0f;
        }
        return instance;
    }

    public DecayAccumulatorB() {
        level = -4.2500093E8f;
    }

    public void decay(float t) {
        // Any |t| above 1 flips the sign: with t = 2 the starting -4.2500093E8 becomes about
        // 1.275E9, so boost runs.
        level = level - t * t * level;
        if (level > 84538.0f) {
            boost(level + level * level);
        }
    }

    public void boost(float boost) {
        level += boost + level * boost;
    }
}
