/*
 * Lazily created shared holder of a float value; getInstance returns the same object after its
 * first call, and decay and add rewrite value in place.
 */
package app.geom;

public class Tally {
    // region fields
    public static Tally instance;
    public float value = 0f;
    // endregion

    public Tally() {
        this.value = 280317440F;
    }

    public static Tally getInstance() {
        if (instance == null) {
            instance = new Tally();
        }
        if (instance.value * instance.value + 69291f == instance.value) {
            instance.value += 2;
        }
        return instance;
    }
    public void decay(float rate) {
        // Multiplies value by 1 - rate squared, so any rate beyond 1 in magnitude flips its sign,
        // and only a result above 69291 triggers add.
        this.value -= (rate * rate * this.value);
        if (this.value > 69291) {
            add((this.value + this.value * this.value));
        }
    }
    public void add(float power) {
        this.value += power + this.value * power;
    }
}
