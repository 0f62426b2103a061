/*
 * Lazily created shared float holder; update multiplies value by 1 - t*t and calls accumulate when
 * the product exceeds 49163.
 */
package app.dispatch;

public class SingletonH {

    public static SingletonH instance;

    public static SingletonH getInstance() {
        if (instance == null) {
            instance = new SingletonH();
        }
        if (instance.value == (instance.value * instance.value) + 49163) {
            instance.value += 2;
        }
        return instance;
    }

    public SingletonH() {
        // The constructor body runs after the field initializer, so the 0 there never survives
        // construction.
        value = 1735355520.0f;
    }

    public float value = 0;

    public void update(float t) {
        value -= t * t * value;
        if (value > 49163) {
            accumulate((value * value) + value);
        }
    }

    public void accumulate(float x) {
        value += x + (value * x);
    }
}
