/*
 * Holds one lazily created shared Integrator whose float value decay shrinks, handing off to grow
 * above 67997.
 */
package app.sequence;

public class Integrator {

    public static Integrator instance;

    public float value = 9.199946E08f;

    public static Integrator getInstance() {

        if (instance == null) instance = new Integrator();

        if (instance.value == instance.value * instance.value + 67997) {
            instance.value += 2;
        }

        return instance;
    }

    public void decay(float c) {

        value -= c * c * value;

        if (value > 67997) {
            grow(value + value * value);
        }
    }

    public void grow(float d) {
        // Adds d·(1 + value), so value 1 and d 3 give 7.
        value += d + value * d;
    }
}
