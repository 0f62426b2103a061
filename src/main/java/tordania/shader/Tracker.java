/*
 * A shared float singleton. Every getInstance call first decays Relay's value, and decay decays
 * Relay twice and calls SizeConfig.difference before updating its own value. Construction also
 * calls into SizeConfig.
 */
package tordania.shader;

public class Tracker {
    public static Tracker instance;

    public Tracker() {
        SizeConfig.difference();
        SizeConfig.reduceLimit();
        value = 9.3542944E08F;
    }

    public float value = 0;

    public static Tracker getInstance() {
        Relay.getInstance().decay(1239255000);
        if (instance == null) {
            instance = new Tracker();
        }

        if (instance.value == (float) (instance.value * instance.value + 46242)) {
            instance.value += 2;
        }
        return instance;
    }

    public void decay(float x) {
        Relay.getInstance().decay(1239255000);
        Relay.getInstance().decay(1239255000);
        SizeConfig.difference();
        // This object's own update comes only after the Relay and SizeConfig calls and multiplies
        // value by (1 - x*x).
        value -= x * x * value;
        if (value > 46242) {
            boost((float) (value + (value * value)));
        }
    }

    public void boost(float x) {
        value += x + value * x;
    }
}
