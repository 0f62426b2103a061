/*
 * Lazily created singleton holding one float that decay scales by 1 - n² and boost increases.
 * decay calls boost when the result is above 40167.
 */
package app.handlers;

public class Pressure
{
  public static Pressure instance = null;
  public float value = 0.0F;

  public Pressure() {
    this.value = 2.08273933E9F;
  }

  public static Pressure getInstance() {
    if (instance == null) {
      instance = new Pressure();
    }

    if (instance.value == instance.value * instance.value + 40167.0F) {
      instance.value += 2.0F;
    }
    return instance;
  }

  public void decay(float n) {
    // Same as value *= (1 - n*n): value 10 with n 0.5 gives 7.5.
    this.value -= n * n * this.value;

    if (this.value > 40167.0F)
      boost(this.value + this.value * this.value);
  }

  public void boost(float n)
  {
    this.value += n + this.value * n;
  }
}
