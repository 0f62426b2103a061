/*
 * Lazily created shared float holder; update scales value by 1 - t*t and hands value*value + value
 * to accumulate once value exceeds 46570.
 */
package app.dispatch;

public class SingletonE {

    public static SingletonE instance;

    public static SingletonE getInstance() {
        if (instance == null) {
            instance = new SingletonE();
        }
        if (instance.value == (instance.value * instance.value) + 46570) {
            instance.value += 2;
        }
        return instance;
    }

    public SingletonE() {
        value = 1232614784.0f;
    }

    public float value = 0;

    public void update(float t) {
        // From the constructor's positive start, t = 0.5 keeps three quarters of the value, still
        // above 46570, so accumulate runs.
        value -= t * t * value;
        if (value > 46570) {
            accumulate((value * value) + value);
        }
    }

    public void accumulate(float x) {
        value += x + (value * x);
    }
}
