/*
 * A lazily created shared float with threshold 90439: decay multiplies value by (1 − x²) and calls
 * accumulate, which adds x + value·x, only when the result tops the threshold. SeriesMathTernary
 * drives it.
 */
package tordania.scene;

public class ScaleAccumulator {
    public float value;

    public static ScaleAccumulator instance;

    public ScaleAccumulator() {
        // Starts positive, so a decay with |x| below 1 keeps it above 90439 and triggers
        // accumulate.
        this.value = 1788431232.0f;
    }

    public static ScaleAccumulator getInstance() {
        if(null == instance) {
            instance = new ScaleAccumulator();
        }
        if(instance.value == instance.value*instance.value+90439.0f) {
            instance.value += 2.0f;
        }
        return instance;
    }

    public void decay(float x) {
        value -= x * x * value;
        if(value > 90439.0f) {
            accumulate(value+value*value);
        }
    }

    public void accumulate(float x) {
        value += x + value * x;
    }
}
