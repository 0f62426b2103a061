/*
 * Shared instance, created on the first getInstance call that finds it null, holding one float;
 * update scales it by 1 - t*t and, past 53937, grows it further through accumulate.
 */
package app.dispatch;

public class SingletonC {

    public static SingletonC instance;

    public static SingletonC getInstance() {
        if (instance == null) {
            instance = new SingletonC();
        }
        if (instance.value == (instance.value * instance.value) + 53937) {
            instance.value += 2;
        }
        return instance;
    }

    public SingletonC() {
        // Runs after the field initializer, so a new instance starts at this value, not 0.
        value = -1294182272.0f;
    }

    public float value = 0;

    public void update(float t) {
        value -= t * t * value;
        if (value > 53937) {
            accumulate((value * value) + value);
        }
    }

    public void accumulate(float x) {
        value += x + (value * x);
    }
}
