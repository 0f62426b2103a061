/*
 * Holds one lazily created shared instance reached through get(). decay scales level by 1 - t*t,
 * and boost enlarges it whenever the result exceeds 20885.
 */
package effects;

public class DecayAccumulatorE {

    public static DecayAccumulatorE instance;

    public float level = 0.0f;

    public static DecayAccumulatorE get() {
        if (instance == null) {
            instance = new DecayAccumulatorE();
        }
        if (instance.level == instance.level * instance.level + 20885.0f) {
            instance.level += 2.0f;
        }
        return instance;
    }

    public DecayAccumulatorE() {
        level = 5.162772E7f;
    }

    public void decay(float t) {
        // CompositeEffect's decay(-18414) turns the starting 5.162772E7 into about -1.75E16, so
        // boost does not run.
        level = level - t * t * level;
        if (level > 20885.0f) {
            boost(level + level * level);
        }
    }

    public void boost(float boost) {
        level += boost + level * boost;
    }
}
