/*
 * Shared float that is created lazily on the first getInstance call and changed by damp and add,
 * with the 66779 threshold. The constructor, getInstance and add also call MathHelperB helpers and
 * discard their results, so creating or using the instance reads MathHelperB's static state.
 */
package tordania.turret;

public class DampedValueC {
    public static DampedValueC instance;
    public float value = 0.0f;

    public DampedValueC() {
        MathHelperB.getDelta();
        MathHelperB.getLimit();
        value = 1.0267848E09f;
    }

    public static DampedValueC getInstance() {
        MathHelperB.mirror(MathHelperB.threshold);
        if (instance == null) {
            instance = new DampedValueC();
        }
        if (instance.value == instance.value * instance.value + 66779.0f) {
            instance.value += 2;
        }
        return instance;
    }

    public void damp(float x) {
        // For a value v, damp(x) leaves v(1 - x²); for example, v = 10 and x = 2 gives -30. Only
        // results above 66779 go on to add.
        this.value -= x * x * this.value;
        if (this.value > 66779.0f) {
            add(this.value + (this.value * this.value));
        }
    }

    public void add(float x) {
        MathHelperB.getDelta();
        this.value += x + this.value * x;
    }
}
