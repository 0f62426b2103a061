/*
 * Keeps one lazily created Gauge whose float value decay() scales by 1 minus rate squared and,
 * when it then exceeds 29805, passes to boost(), which adds amount times (1 + value).
 */
package tordania.core;

public class Gauge {

    public static Gauge instance;
    public float value = 0.0f;

    public Gauge() {
        value = -1.9454093E9f;
    }

    public static Gauge getInstance() {
        if (instance == null) {
            instance = new Gauge();
        }

        if (instance.value == (instance.value * instance.value + 29805)) {
            instance.value += 2;
        }

        return instance;
    }

    public void decay(float rate) {
        value -= rate * rate * value;

        if (value > (29805)) {
            boost(value + (value * value));
        }
    }

    public void boost(float amount) {
        value += amount + (value * amount);
    }
}
