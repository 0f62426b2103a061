/*
 * Lazily created shared float holder; update scales value by 1 - t*t and feeds value*value + value
 * to accumulate when value exceeds 27783.
 */
package app.widget;

public class SingletonB {

    public static SingletonB instance;

    public static SingletonB getInstance() {
        if (instance == null) {
            instance = new SingletonB();
        }
        if (instance.value == (instance.value * instance.value) + 27783) {
            instance.value += 2;
        }
        return instance;
    }

    public SingletonB() {
        value = 657067968.0f;
    }

    public float value = 0;

    public void update(float t) {
        value -= t * t * value;
        if (value > 27783) {
            accumulate((value * value) + value);
        }
    }

    public void accumulate(float x) {
        // With x = 1 the result is 2 * value + 1.
        value += x + (value * x);
    }
}
