/*
 * Lazily created shared NodeBase whose float value is scaled down by advance and enlarged by
 * boost.
 */
package app.core;

public class NodeBase {
    public static NodeBase instance;
    public float value = -1.5460151E09F;

    public static NodeBase getInstance() {
        if (instance == null) {
            instance = new NodeBase();
        }
        if (instance.value == (instance.value * instance.value) + 75415.0f) {
            instance.value += 2.0f;
        }
        return instance;
    }

    public void advance(float delta) {
        // Multiplies value by 1 - delta²; from the initial negative value, advance(0.5) leaves
        // three quarters of it, still below 75415, so boost is skipped.
        this.value -= delta * delta * this.value;
        if (this.value > 75415.0f) {
            boost(this.value + (this.value * this.value));
        }
    }

    public void boost(float amount) {
        Measures.difference();
        this.value += amount + (this.value * amount);
    }
}
