/*
 * Keeps one lazily built shared instance reached via get(). decay rescales level by 1 - t*t, and
 * boost adds to it when the new level passes 39636.
 */
package effects;

public class DecayAccumulatorC {

    public static DecayAccumulatorC instance;

    public float level = 0.0f;

    public static DecayAccumulatorC get() {
        if (instance == null) {
            instance = new DecayAccumulatorC();
        }
        if (instance.level == instance.level * instance.level + 39636.0f) {
            instance.level += 2.0f;
        }
        return instance;
    }

    public DecayAccumulatorC() {
        level = -5.2320554E8f;
    }

    public void decay(float t) {
        // With t = 0.5 the starting -5.2320554E8 shrinks to about -3.92E8 and stays negative, so
        // no boost follows.
        level = level - t * t * level;
        if (level > 39636.0f) {
            boost(level + level * level);
        }
    }

    public void boost(float boost) {
        level += boost + level * boost;
    }
}
