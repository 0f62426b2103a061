/*
 * Holds one float in a lazily created shared instance and changes it with quadratic formulas. The
 * constructor and advance also call ValueShifter's static methods and discard their final results.
 * The field is public and getInstance is unsynchronized, so every caller shares the same mutable
 * value.
 */
package app.math;

public class Accumulator {

   public float value;
   public static Accumulator instance = null;

   public Accumulator() {
      this.value = 0;
      ValueShifter.accumulate(ValueShifter.transform(86368), ValueShifter.transform(25848) + 25848);
      this.value = 2.0486306E08F;
   }

   public static Accumulator getInstance() {
      if (instance == null) {
         instance = new Accumulator();
      }
      // Adds 2 only when value equals its own square plus 58950.
      if (instance.value == instance.value * instance.value + 58950) {
         instance.value += 2;
      }
      return instance;
   }

   public void accumulate(float adjustment) {
      value -= adjustment * adjustment * value;

      // advance runs only if the value is still above 58950 after the subtraction; with value 2
      // and adjustment 1, 2 - 1*1*2 = 0, so it stops there.
      if (value > 58950) {
         advance(value + value * value);
      }
   }

   public void advance(float adjustment) {
      ValueShifter.transform(86368);
      ValueShifter.accumulate(34046, -60520);
      ValueShifter.transform(86368 - ValueShifter.accumulate(86368, 25848) * 34046);

      value += adjustment + value * adjustment;
   }
}
