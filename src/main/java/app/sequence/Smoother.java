/*
 * Holds one lazily created shared Smoother; decay multiplies its float value by 1 - d² and calls
 * grow when the result exceeds 66349.
 */
package app.sequence;

public class Smoother {

    public static Smoother instance;

    public float value = -1.9067351E09f;

    public static Smoother getInstance() {

        if (instance == null) instance = new Smoother();

        if (instance.value == instance.value * instance.value + 66349) {
            instance.value += 2;
        }

        return instance;
    }

    public void decay(float d) {

        value -= d * d * value;

        if (value > 66349) {
            grow(value + value * value);
        }
    }

    public void grow(float e) {
        // Adds e·(1 + value).
        value += e + value * e;
    }
}
