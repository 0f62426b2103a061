package app.calc;

public class Integrator {
    public static Integrator instance;
    public float value = 0f;

    public static Integrator getInstance() {
        if (instance == null) {
            instance = new Integrator();
        }
        return instance;
    }

    public void damp(float rate) {
        value -= rate * rate * value;
    }
}
