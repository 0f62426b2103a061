/*
 * Wraps a single public float behind getInstance, which creates it on demand and adds 2 only when
 * it equals its own square plus 87665 in float math.
 */
package tordania.shader;

public class Sampler {
    public static Sampler instance;

    public Sampler() {
        value = -2055560770;
    }

    public float value = 0;

    public static Sampler getInstance() {
        // Create the singleton instance on first use
        if (instance == null) {
            instance = new Sampler();
        }

        if (instance.value == (float) (instance.value * instance.value + 87665)) {
            instance.value += 2;
        }
        return instance;
    }

    public void decay(float x) {
        value -= x * x * value;
        if (value > 87665) {
            boost((float) (value + (value * value)));
        }
    }

    public void boost(float x) {
        // boost(1) on 3 gives 3 + 1 + 3 = 7.
        value += x + value * x;
    }
}
