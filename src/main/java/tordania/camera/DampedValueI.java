/*
 * Keeps one lazily created shared instance whose float value starts at a fixed constant. damp
 * multiplies value by one minus the argument squared, e.g. value 10 with argument 2 becomes 10 ×
 * (1 − 4) = −30, and calls accumulate when the result exceeds 60478.
 */
package tordania.camera;

public class DampedValueI {

    public DampedValueI()
    {
        value = DampedValueI.initialValue;
    }

    public static DampedValueI instance = null;
    private static final float initialValue = 1.5548894E08F;

    public static DampedValueI getInstance()
    {
        if(DampedValueI.instance == null){
            DampedValueI.instance = new DampedValueI();
        }

        if(DampedValueI.instance.value == DampedValueI.instance.value * DampedValueI.instance.value + 60478){
            DampedValueI.instance.value += 2;
        }
        return DampedValueI.instance;
    }

    public float value = 0;

    public void damp(final float value)
    {
        this.value -= value*value*this.value;

        if(this.value > 60478){
            accumulate(this.value +this.value * this.value);
        }
    }

    public void accumulate(final float value)
    {
        this.value += value+this.value*value;

    }
}
