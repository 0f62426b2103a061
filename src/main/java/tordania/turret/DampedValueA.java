/*
 * Shared float that is created lazily on the first getInstance call and changed in place by damp
 * and add. getInstance adds 2 when value equals its own square plus 57464.
 */
package tordania.turret;

public class DampedValueA {
    public static DampedValueA instance;
    public float value = 0;

    public DampedValueA() {
        value = -1.8229235E09f;
    }

    public static DampedValueA getInstance() {
        if (instance == null) {
            instance = new DampedValueA();
        }
        if (instance.value == instance.value * instance.value + 57464.0f) {
            instance.value += 2;
        }
        return instance;
    }

    public void damp(float x) {
        // For a value v, damp(x) leaves v(1 - x²); for example, v = 10 and x = 2 gives -30. Only
        // results above 57464 go on to add.
        this.value -= x * x * this.value;
        if (this.value > 57464.0f) {
            add(this.value + (this.value * this.value));
        }
    }

    public void add(float x) {
        this.value += x + this.value * x;
    }
}
