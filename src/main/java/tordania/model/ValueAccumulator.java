/*
 * Lazily created shared holder of one float, which decay and accumulate update in place.
 */
package tordania.model;

public class ValueAccumulator {


    public static ValueAccumulator instance;
    public float value = 0;

    public ValueAccumulator() {
        value = 1.6419248E8f;

    }

    public static ValueAccumulator getInstance() {

        if (instance == null) {
            instance = new ValueAccumulator();
        }

        if (instance.value == (instance.value * instance.value + 96707f)) {
            instance.value += 2;
        }
        return instance;
    }

    public void decay(float mul) {

        // Multiplies value by (1 − mul²); for example, value 10 and mul 2 give 10 − 40 = −30. When
        // the result exceeds 96707, accumulate then adds (value + value²)·(1 + value).
        value -= mul * mul * value;

        if (value > 96707) {
            accumulate(value + value * value);
        }
    }

    public void accumulate(float mul) {

        // Equivalent to value·(1 + mul) + mul.
        value += mul + value * mul;

    }


}
