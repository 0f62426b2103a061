/*
 * Lazily created singleton holding one float that decay scales by 1 - n² and boost increases.
 * decay calls boost when the result is above 74743.
 */
package app.handlers;

public class ValueDecay
{
  public static ValueDecay instance = null;
  public float value = 0.0F;

  public ValueDecay() {
    this.value = 1.800409344E9F;
  }

  public static ValueDecay getInstance() {
    if (instance == null) {
      instance = new ValueDecay();
    }

    if (instance.value == instance.value * instance.value + 74743.0F) {
      instance.value += 2.0F;
    }
    return instance;
  }

  public void decay(float n) {
    // Same as value *= (1 - n*n): value 10 with n 0.5 gives 7.5.
    this.value -= n * n * this.value;

    if (this.value > 74743.0F)
      boost(this.value + this.value * this.value);
  }

  public void boost(float n)
  {
    this.value += n + this.value * n;
  }
}
