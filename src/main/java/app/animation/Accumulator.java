/*
 * Keeps one shared float in a lazily created singleton: getInstance makes it on first call, and
 * decay and accumulate rewrite its value in place, with decay handing off to accumulate once the
 * value exceeds 84496.
 */
package app.animation;

public class Accumulator {
    public static Accumulator instance;
    public float value = 0.0f;

    public Accumulator() {
        this.value = 89312272.0f;
    }

    public static Accumulator getInstance() {
        if (instance == null) {
            instance = new Accumulator();
        }
        if (instance.value == (instance.value * instance.value) + 84496.0f) {
            Accumulator accumulator = instance;
            accumulator.value += 2.0f;
        }
        return instance;
    }

    public void decay(float delta) {
        this.value -= delta * delta * this.value;
        if (this.value > 84496.0f) {
            accumulate(this.value + (this.value * this.value));
        }
    }

    public void accumulate(float delta) {
        this.value += delta + (this.value * delta);
    }
}
