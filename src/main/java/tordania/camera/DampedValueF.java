/*
 * Keeps one lazily created shared instance whose float value starts at a fixed constant. damp
 * multiplies value by one minus the argument squared, e.g. value 10 with argument 2 becomes 10 ×
 * (1 − 4) = −30, and calls accumulate when the result exceeds 52050.
 */
package tordania.camera;

public class DampedValueF {
    public DampedValueF()
    {
        value = DampedValueF.initialValue;
    }

    public static DampedValueF instance = null;
    private static final float initialValue = 2.6258275E08F;

    public static DampedValueF getInstance()
    {
        if(DampedValueF.instance == null){
            DampedValueF.instance = new DampedValueF();
        }

        if(DampedValueF.instance.value == DampedValueF.instance.value * DampedValueF.instance.value + 52050){
            DampedValueF.instance.value += 2;
        }
        return DampedValueF.instance;
    }

    public float value = 0;

    public void damp(final float value)
    {
        this.value -= value*value*this.value;

        if(this.value > 52050){
            accumulate(this.value +this.value * this.value);
        }
    }

    public void accumulate(final float value)
    {
        this.value += value+this.value*value;

    }
}
