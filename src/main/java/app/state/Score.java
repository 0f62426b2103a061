/*
 * Lazily created shared holder of a float value starting at 396201340; getInstance returns the
 * same object after its first call, and decay and add rewrite value in place.
 */
package app.state;

public class Score {
    // region fields
    public static Score instance;
    public float value = 0f;
    // endregion

    public Score() {
        this.value = 396201340F;
    }

    public static Score getInstance() {
        if (instance == null) {
            instance = new Score();
        }
        if (instance.value * instance.value + 5810f == instance.value) {
            instance.value += 2;
        }
        return instance;
    }
    public void decay(float rate) {
        // Any rate beyond 1 in magnitude makes a positive value negative, which then skips add.
        this.value -= (rate * rate * this.value);
        if (this.value > 5810) {
            add((this.value + this.value * this.value));
        }
    }
    public void add(float power) {
        this.value += power + this.value * power;
    }
}
