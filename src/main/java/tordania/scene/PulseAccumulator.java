/*
 * A shared float driven like the other accumulators, with threshold 88851. Creating it and each
 * decay call first push values into ShiftAccumulator's singleton, so using this class also changes
 * that one's state.
 */
package tordania.scene;

public class PulseAccumulator {
    public float value;

    public static PulseAccumulator instance;

    public PulseAccumulator() {
        // Runs before value is set, so the first getInstance here also creates ShiftAccumulator's
        // instance if it does not exist yet.
        ShiftAccumulator.getInstance().decay(8093.0f);
        this.value = -1067365888.0f;
    }

    public static PulseAccumulator getInstance() {
        if(null == instance) {
            instance = new PulseAccumulator();
        }
        if(instance.value == instance.value*instance.value+88851.0f) {
            instance.value += 2.0f;
        }
        return instance;
    }

    public void decay(float x) {
        // These three Shift decays run, in this order, before this instance's own update.
        ShiftAccumulator.getInstance().decay(-1474873600.0f);
        ShiftAccumulator.getInstance().decay(-1474873600.0f);
        ShiftAccumulator.getInstance().decay(1.474931E09F);
        value -= x * x * value;
        if(value > 88851.0f) {
            accumulate(value+value*value);
        }
    }

    public void accumulate(float x) {
        value += x + value * x;
    }
}
