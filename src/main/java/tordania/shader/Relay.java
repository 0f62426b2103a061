/*
 * Owns the shared float, built on first use, that Tracker decays from both its getInstance and its
 * decay; decay scales by 1 - x*x and boosts once the value passes 31442.
 */
package tordania.shader;

public class Relay {
    public static Relay instance;

    public Relay() {
        value = 1239286400;
    }

    public float value = 0;

    public static Relay getInstance() {
        // Create the singleton instance on first use
        if (instance == null) {
            instance = new Relay();
        }

        if (instance.value == (float) (instance.value * instance.value + 31442)) {
            instance.value += 2;
        }
        return instance;
    }

    public void decay(float x) {
        // x = 1 zeroes the value, since v - 1*1*v is 0.
        value -= x * x * value;
        if (value > 31442) {
            boost((float) (value + (value * value)));
        }
    }

    public void boost(float x) {
        value += x + value * x;
    }
}
