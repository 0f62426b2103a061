/*
 * A shared float with threshold 49212 that PulseAccumulator pushes on construction and on every
 * decay; it calls nothing itself.
 */
package tordania.scene;

public class ShiftAccumulator {
    public float value;

    public static ShiftAccumulator instance;

    public ShiftAccumulator() {
        this.value = -1474824448.0f;
    }

    public static ShiftAccumulator getInstance() {
        if(null == instance) {
            instance = new ShiftAccumulator();
        }
        if(instance.value == instance.value*instance.value+49212.0f) {
            instance.value += 2.0f;
        }
        return instance;
    }

    public void decay(float x) {
        // A large |x| such as 8093 makes 1 − x² hugely negative, which flips the negative start
        // value positive and past 49212, so accumulate runs.
        value -= x * x * value;
        if(value > 49212.0f) {
            accumulate(value+value*value);
        }
    }

    public void accumulate(float x) {
        value += x + value * x;
    }
}
