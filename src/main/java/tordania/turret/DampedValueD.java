/*
 * Shared float that is created lazily on the first getInstance call and changed in place by damp
 * and add. getInstance adds 2 when value equals its own square plus 8534.
 */
package tordania.turret;

public class DampedValueD {
    public static DampedValueD instance;
    public float value = 0;

    public DampedValueD() {
        value = 3.145035E08f;
    }

    public static DampedValueD getInstance() {
        if (instance == null) {
            instance = new DampedValueD();
        }
        if (instance.value == instance.value * instance.value + 8534.0f) {
            instance.value += 2;
        }
        return instance;
    }

    public void damp(float x) {
        // For a value v, damp(x) leaves v(1 - x²); for example, v = 10 and x = 2 gives -30. Only
        // results above 8534 go on to add.
        this.value -= x * x * this.value;
        if (this.value > 8534.0f) {
            add(this.value + (this.value * this.value));
        }
    }

    public void add(float x) {
        this.value += x + this.value * x;
    }
}
