package app.scene;

public class DecayingValue {

    public float value = 0;
    public static DecayingValue instance;

    public static DecayingValue getInstance() {
        if (instance == null) {
            instance = new DecayingValue();
        }
        if (instance.value == instance.value * instance.value + 66282.0f) {
            instance.value += 2.0f;
        }
        return instance;
    }

    public DecayingValue() {
        value = 4.8445514E08F;
    }

    public void decay(float x) {
        value -= x * x * value;
        if (value > 66282.0f) {
            grow(value + value * value);
        }
    }

    public void grow(float x) {
        value += x + value * x;
    }
}
