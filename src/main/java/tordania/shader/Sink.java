/*
 * Provides a single shared float with decay and boost updates; decay multiplies it by 1 - x*x and,
 * once past 45734, calls boost with value + value².
 */
package tordania.shader;

public class Sink {
    public static Sink instance;

    public Sink() {
        value = 1656302600;
    }

    public float value = 0;

    public static Sink getInstance() {
        // Create the singleton instance on first use
        if (instance == null) {
            instance = new Sink();
        }

        if (instance.value == (float) (instance.value * instance.value + 45734)) {
            instance.value += 2;
        }
        return instance;
    }

    public void decay(float x) {
        value -= x * x * value;
        // The threshold is checked after the decay step, on the already reduced value.
        if (value > 45734) {
            boost((float) (value + (value * value)));
        }
    }

    public void boost(float x) {
        value += x + value * x;
    }
}
