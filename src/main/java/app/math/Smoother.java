/*
 * Keeps one float in a lazily created shared instance. accumulate shrinks the value by a quadratic
 * term and calls advance only when the result stays above 50576.
 */
package app.math;

public class Smoother {

   public float value;
   public static Smoother instance = null;

   public Smoother() {
      this.value = 0;
      this.value = -1.539688E09F;
   }

   public static Smoother getInstance() {
      if (instance == null) {
         instance = new Smoother();
      }
      // Adds 2 only when value equals its square plus 50576; creating the instance is
      // unsynchronized.
      if (instance.value == instance.value * instance.value + 50576) {
         instance.value += 2;
      }
      return instance;
   }

   public void accumulate(float adjustment) {
      value -= adjustment * adjustment * value;
      // With adjustment 0 the value is unchanged, so advance fires only if it was already above
      // 50576.
      if (value > 50576) {
         advance(value + value * value);
      }
   }

   public void advance(float adjustment) {
      value += adjustment + value * adjustment;
   }
}
