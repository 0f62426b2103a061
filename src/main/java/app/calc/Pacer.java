package app.calc;

public class Pacer {
    public static Pacer instance;
    public float value = 0f;

    public static Pacer getInstance() {
        if (instance == null) {
            instance = new Pacer();
        }
        return instance;
    }

    public void damp(float rate) {
        value -= rate * rate * value;
    }
}
