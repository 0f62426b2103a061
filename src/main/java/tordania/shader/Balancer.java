/*
 * Keeps one shared float, created on the first getInstance call, that decay shrinks, boost grows
 * and getInstance can shift by 2.
 */
package tordania.shader;

public class Balancer {
    public static Balancer instance;

    public Balancer() {
        value = -1.3549782E09F;
    }

    /**
     * The initializer runs before the constructor body, so a new instance starts with the
     * constructor's value, not 0.
     */
    public float value = 0;

    public static Balancer getInstance() {
        // Create the singleton instance on first use
        if (instance == null) {
            instance = new Balancer();
        }

        if (instance.value == (float) (instance.value * instance.value + 30125)) {
            instance.value += 2;
        }
        return instance;
    }

    public void decay(float x) {
        // Same as value times (1 - x*x): x = 0.5 turns 8 into 6.
        value -= x * x * value;
        if (value > 30125) {
            boost((float) (value + (value * value)));
        }
    }

    public void boost(float x) {
        value += x + value * x;
    }
}
