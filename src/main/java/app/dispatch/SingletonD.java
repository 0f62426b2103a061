/*
 * Shared instance, created lazily, whose update multiplies value by 1 - t*t and then feeds
 * value*value + value into accumulate when the result exceeds 65482.
 */
package app.dispatch;

public class SingletonD {

    public static SingletonD instance;

    public static SingletonD getInstance() {
        if (instance == null) {
            instance = new SingletonD();
        }
        if (instance.value == (instance.value * instance.value) + 65482) {
            instance.value += 2;
        }
        return instance;
    }

    public SingletonD() {
        value = -1665799552.0f;
    }

    public float value = 0;

    public void update(float t) {
        value -= t * t * value;
        if (value > 65482) {
            accumulate((value * value) + value);
        }
    }

    public void accumulate(float x) {
        // Adds x * (1 + value); large inputs push the float to infinity.
        value += x + (value * x);
    }
}
