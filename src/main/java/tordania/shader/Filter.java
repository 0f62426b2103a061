/*
 * Holds one shared float, created on the first getInstance call, that decay scales down and boost
 * raises; a decay that leaves it above 54355 also applies boost.
 */
package tordania.shader;

public class Filter {
    public static Filter instance;

    public Filter() {
        value = -917510660;
    }

    public float value = 0;

    public static Filter getInstance() {
        // Create the singleton instance on first use
        if (instance == null) {
            instance = new Filter();
        }

        if (instance.value == (float) (instance.value * instance.value + 54355)) {
            instance.value += 2;
        }
        return instance;
    }

    public void decay(float x) {
        value -= x * x * value;
        if (value > 54355) {
            boost((float) (value + (value * value)));
        }
    }

    public void boost(float x) {
        // Equals value + x*(1 + value), so boost(2) on 10 gives 32.
        value += x + value * x;
    }
}
