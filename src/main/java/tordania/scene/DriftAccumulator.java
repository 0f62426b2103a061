/*
 * Follows the same shared-float pattern with threshold 43059 and calls no other class. getInstance
 * creates the instance on first use, decay scales value by (1 − x²), and accumulate adds x·(1 +
 * value).
 */
package tordania.scene;

public class DriftAccumulator {
    public float value;

    public static DriftAccumulator instance;

    public DriftAccumulator() {
        this.value = -1.3133423E08F;
    }

    public static DriftAccumulator getInstance() {
        if(null == instance) {
            instance = new DriftAccumulator();
        }
        if(instance.value == instance.value*instance.value+43059.0f) {
            instance.value += 2.0f;
        }
        return instance;
    }

    public void decay(float x) {
        // E.g. value 10 and x 2 give 10 − 40 = −30, below 43059, so accumulate is not reached.
        value -= x * x * value;
        if(value > 43059.0f) {
            accumulate(value+value*value);
        }
    }

    public void accumulate(float x) {
        value += x + value * x;
    }
}
