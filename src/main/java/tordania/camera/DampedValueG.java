/*
 * Keeps one lazily created shared instance whose float value starts at a fixed constant. damp
 * multiplies value by one minus the argument squared, e.g. value 10 with argument 2 becomes 10 ×
 * (1 − 4) = −30, and calls accumulate when the result exceeds 49585.
 */
package tordania.camera;

public class DampedValueG {

    public DampedValueG()
    {
        value = DampedValueG.initialValue;
    }

    public static DampedValueG instance = null;
    private static final float initialValue = -9.0687386E08F;

    public static DampedValueG getInstance()
    {
        if(DampedValueG.instance == null){
            DampedValueG.instance = new DampedValueG();
        }

        if(DampedValueG.instance.value == DampedValueG.instance.value * DampedValueG.instance.value + 49585){
            DampedValueG.instance.value += 2;
        }
        return DampedValueG.instance;
    }

    public float value = 0;

    public void damp(final float value)
    {
        this.value -= value*value*this.value;

        if(this.value > 49585){
            accumulate(this.value +this.value * this.value);
        }
    }

    public void accumulate(final float value)
    {
        this.value += value+this.value*value;

    }
}
