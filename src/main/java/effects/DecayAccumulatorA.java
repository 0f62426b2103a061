/*
 * Lazily creates one shared instance reached through get(). decay scales its float level by 1 -
 * t*t and, when the result exceeds 10379, calls boost, which grows level further.
 */
package effects;

public class DecayAccumulatorA {

    public static DecayAccumulatorA instance;

    public float level = 0.0f;

    public static DecayAccumulatorA get() {
        if (instance == null) {
            instance = new DecayAccumulatorA();
        }
        if (instance.level == instance.level * instance.level + 10379.0f) {
            instance.level += 2.0f;
        }
        return instance;
    }

    public DecayAccumulatorA() {
        level = 1.3733493E8f;
    }

    public void decay(float t) {
        // With t = 2 the starting level 1.3733493E8 becomes about -4.12E8, below 10379, so boost
        // is skipped.
        level = level - t * t * level;
        if (level > 10379.0f) {
            boost(level + level * level);
        }
    }

    public void boost(float boost) {
        level += boost + level * boost;
    }
}
