/*
 * Holds one shared float, reached through a lazily created static instance, that decay shrinks by
 * a squared factor and accumulate grows.
 */
package tordania.scene;

public class DecayAccumulator {
    public float value;

    public static DecayAccumulator instance;

    public DecayAccumulator() {
        this.value = -1686475264.0f;
    }

    public static DecayAccumulator getInstance() {
        SeriesMathRange.combine(15212, -276303312.0, 67682);
        if(null == instance) {
            instance = new DecayAccumulator();
        }
        // If value equals its square plus 66698, it is nudged by 2 before the instance is
        // returned.
        if(instance.value == instance.value*instance.value+66698.0f) {
            instance.value += 2.0f;
        }
        return instance;
    }

    public void decay(float x) {
        SeriesMathRange.combine(15212, -276303312.0, 67682);
        // value becomes value·(1 − x²); only a result above 66698 feeds value+value² into
        // accumulate.
        value -= x * x * value;
        if(value > 66698.0f) {
            accumulate(value+value*value);
        }
    }

    public void accumulate(float x) {
        // Three decays run on Tally's shared instance before the local update.
        Tally.getInstance().decay(74823.0f);
        Tally.getInstance().decay(74823.0f);
        Tally.getInstance().decay(-2027982381.0f);
        value += x + value * x;
    }
}
