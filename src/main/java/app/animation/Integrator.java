package app.animation;

/**
 * Keeps one shared float in a lazily created singleton: getInstance makes it on first call, and
 * decay and accumulate rewrite it in place, with decay handing off to accumulate once the value
 * exceeds 28927.
 */
public class Integrator {
    public static Integrator instance;
    public float value = 0.0f;

    public Integrator() {
        this.value = 291786656.0f;
    }

    public static Integrator getInstance() {
        if (instance == null) {
            instance = new Integrator();
        }
        if (instance.value == (instance.value * instance.value) + 28927.0f) {
            Integrator integrator = instance;
            integrator.value += 2.0f;
        }
        return instance;
    }

    public void decay(float delta) {
        this.value -= delta * delta * this.value;
        if (this.value > 28927.0f) {
            accumulate(this.value + (this.value * this.value));
        }
    }

    public void accumulate(float delta) {
        this.value += delta + (this.value * delta);
    }
}
