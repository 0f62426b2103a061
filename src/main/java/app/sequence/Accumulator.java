/*
 * Holds one lazily created shared Accumulator; decay shrinks its float value and calls grow while
 * it stays above 79391.
 */
package app.sequence;

public class Accumulator {

    public static Accumulator instance;

    public float value = 1804081e3f;

    public static Accumulator getInstance() {

        if (instance == null) instance = new Accumulator();

        if (instance.value == instance.value * instance.value + 79391) {
            instance.value += 2;
        }

        return instance;
    }

    public void decay(float b) {

        // Multiplies value by 1 - b², so b = 2 gives -3 times the old value.
        value -= b * b * value;

        if (value > 79391) {
            grow(value + value * value);
        }
    }

    public void grow(float c) {
        value += c + value * c;
    }
}
