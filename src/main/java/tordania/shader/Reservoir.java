/*
 * Keeps one shared float, made on the first getInstance call; decay multiplies it by 1 - x*x, and
 * a result above 66507 triggers boost with value plus its square.
 */
package tordania.shader;

public class Reservoir {
    public static Reservoir instance;

    public Reservoir() {
        value = 1.4076754E09F;
    }

    public float value = 0;

    public static Reservoir getInstance() {
        // Create the singleton instance on first use
        if (instance == null) {
            instance = new Reservoir();
        }

        if (instance.value == (float) (instance.value * instance.value + 66507)) {
            instance.value += 2;
        }
        return instance;
    }

    public void decay(float x) {
        value -= x * x * value;
        if (value > 66507) {
            boost((float) (value + (value * value)));
        }
    }

    public void boost(float x) {
        // Same as value + x*(1 + value), so boost(0) leaves the value unchanged.
        value += x + value * x;
    }
}
