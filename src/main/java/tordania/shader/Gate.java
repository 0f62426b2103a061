/*
 * Keeps a single shared float behind getInstance; decay multiplies it by 1 - x*x and, once the
 * result exceeds 92472, passes value plus its square to boost.
 */
package tordania.shader;

public class Gate {
    public static Gate instance;

    public Gate() {
        value = 1.0154223E09F;
    }

    public float value = 0;

    public static Gate getInstance() {
        // Create the singleton instance on first use
        if (instance == null) {
            instance = new Gate();
        }

        // The test compares float results; on a match, the value moves by 2 before it is returned.
        if (instance.value == (float) (instance.value * instance.value + 92472)) {
            instance.value += 2;
        }
        return instance;
    }

    public void decay(float x) {
        value -= x * x * value;
        if (value > 92472) {
            boost((float) (value + (value * value)));
        }
    }

    public void boost(float x) {
        value += x + value * x;
    }
}
