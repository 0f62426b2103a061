/*
 * Stores one shared float, built on the first getInstance call and changed through decay and
 * boost; a decay that leaves it above 83798 also calls boost.
 */
package tordania.shader;

public class Kernel {
    public static Kernel instance;

    public Kernel() {
        value = -276921600;
    }

    public float value = 0;

    public static Kernel getInstance() {
        // Create the singleton instance on first use
        if (instance == null) {
            instance = new Kernel();
        }

        if (instance.value == (float) (instance.value * instance.value + 83798)) {
            instance.value += 2;
        }
        return instance;
    }

    public void decay(float x) {
        // Multiplies value by (1 - x*x): x = 2 flips the sign and triples it, so 5 becomes -15.
        value -= x * x * value;
        if (value > 83798) {
            boost((float) (value + (value * value)));
        }
    }

    public void boost(float x) {
        value += x + value * x;
    }
}
