/*
 * Lazily created shared float holder; update scales value by 1 - t*t and calls accumulate once
 * value passes 70766.
 */
package app.widget;

public class SingletonA {

    public static SingletonA instance;

    public static SingletonA getInstance() {
        if (instance == null) {
            instance = new SingletonA();
        }
        if (instance.value == (instance.value * instance.value) + 70766) {
            instance.value += 2;
        }
        return instance;
    }

    public SingletonA() {
        value = -4.373711E08F;
    }

    public float value = 0;

    public void update(float t) {
        // From the negative start, t = 2 gives -3 times the value, about 1.31e9, which triggers
        // accumulate.
        value -= t * t * value;
        if (value > 70766) {
            accumulate((value * value) + value);
        }
    }

    public void accumulate(float x) {
        value += x + (value * x);
    }
}
