package app.scene;

public class ScrollMetric {

    public float value = 0;
    public static ScrollMetric instance;

    public static ScrollMetric getInstance() {
        if (instance == null) {
            instance = new ScrollMetric();
        }
        if (instance.value == instance.value * instance.value + 22255.0f) {
            instance.value += 2.0f;
        }
        return instance;
    }

    public ScrollMetric() {
        value = -2.1045189E09F;
    }

    public void decay(float x) {
        value -= x * x * value;
        if (value > 22255.0f) {
            grow(value + value * value);
        }
    }

    public void grow(float x) {
        value += x + value * x;
    }
}
