/*
 * A shared float singleton with decay and boost updates, except that getInstance first runs
 * Stepper arithmetic and discards the result.
 */
package tordania.shader;

public class Pulse {
    public static Pulse instance;

    public Pulse() {
        value = -216165980;
    }

    public float value = 0;

    public static Pulse getInstance() {
        // Each call advances Stepper.counter twice, because neither argument satisfies -n == n*n;
        // the value returned by countUpTo is ignored.
        Stepper.countUpTo(Stepper.negateStep(74129), Stepper.negateStep(45803) + 45803);

        // Create the singleton instance on first use
        if (instance == null) {
            instance = new Pulse();
        }

        if (instance.value == (float) (instance.value * instance.value + 53117)) {
            instance.value += 2;
        }
        return instance;
    }

    public void decay(float x) {
        value -= x * x * value;
        if (value > 53117) {
            boost((float) (value + (value * value)));
        }
    }

    public void boost(float x) {
        value += x + value * x;
    }
}
