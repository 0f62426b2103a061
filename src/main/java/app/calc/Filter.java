package app.calc;

public class Filter {
    public static Filter instance;
    public float value = 0f;

    public static Filter getInstance() {
        if (instance == null) {
            instance = new Filter();
        }
        return instance;
    }

    public void damp(float rate) {
        value -= rate * rate * value;
    }
}
