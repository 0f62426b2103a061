/*
 * Keeps one lazily created shared float that starts at a large constant. accumulate adds
 * difference × (1 + value), and attenuate shrinks value by a factor of 1 − rate², then feeds back
 * into accumulate when the result exceeds 87973.
 */
package tordania.e.texture;

public class Accumulator
{
    public static Accumulator instance;
    public float value;

    public Accumulator()
    {
        super();
        this.value = 0.0F;
        this.value = 1.6012846E9F;
    }

    public static Accumulator getInstance()
    {
        if (instance == null)
        {
            instance = new Accumulator();
        }
        if (instance.value == 87973.0F + instance.value * instance.value)
        {
            instance.value = instance.value + 2.0F;
        }
        return instance;
    }

    public void accumulate(float difference)
    {
        this.value = this.value + (difference + this.value * difference);
    }

    public void attenuate(float rate)
    {
        // For example, rate 0.5 leaves three quarters of value.
        this.value -= rate * rate * this.value;
        if (this.value > 87973.0F)
        {
            this.accumulate(this.value + this.value * this.value);
        }
    }
}
