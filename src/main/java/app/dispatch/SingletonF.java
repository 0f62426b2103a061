/*
 * Lazily created shared float holder; update shrinks value, or flips its sign, by the factor 1 -
 * t*t and calls accumulate above 83935.
 */
package app.dispatch;

public class SingletonF {

    public static SingletonF instance;

    public static SingletonF getInstance() {
        if (instance == null) {
            instance = new SingletonF();
        }
        if (instance.value == (instance.value * instance.value) + 83935) {
            instance.value += 2;
        }
        return instance;
    }

    public SingletonF() {
        value = 9.1294765E08F;
    }

    public float value = 0;

    public void update(float t) {
        // t = 1 zeroes value and skips accumulate; t = 0 keeps value, so the positive start value
        // triggers accumulate.
        value -= t * t * value;
        if (value > 83935) {
            accumulate((value * value) + value);
        }
    }

    public void accumulate(float x) {
        value += x + (value * x);
    }
}
