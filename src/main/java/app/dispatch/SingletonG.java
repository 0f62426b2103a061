/*
 * Lazily created shared float holder; getInstance and accumulate also call ConstantsE helpers,
 * which only read state and whose results are dropped.
 */
package app.dispatch;

public class SingletonG {

    public static SingletonG instance;

    public static SingletonG getInstance() {
        ConstantsE.cappedOffset();
        if (instance == null) {
            instance = new SingletonG();
        }
        if (instance.value == (instance.value * instance.value) + 39958) {
            instance.value += 2;
        }
        return instance;
    }

    public SingletonG() {
        value = -1377633664.0f;
    }

    public float value = 0;

    public void update(float t) {
        // Negative start: any t with magnitude below 1 keeps value negative, so update reaches
        // accumulate only after a t of magnitude above 1 flips the sign.
        value -= t * t * value;
        if (value > 39958) {
            accumulate((value * value) + value);
        }
    }

    public void accumulate(float x) {
        ConstantsE.offsetFromCap(ConstantsE.threshold);
        value += x + (value * x);
    }
}
