/*
 * Static arithmetic on a mutable factor and two fixed strings. decayFactor swaps factor between 6
 * and -15, and difference chooses its operands from factor.
 */
package app.handlers;

public class Tuning
{
  public static String NAME_A = "djbgqqqdfjywvnquxkktmefhewcoqp";
  protected static String NAME_B = "ulunovsojadrbsksgutdmvomivwwge";

  static double factor = 6.0D;

  public static double lengthA() {
    return NAME_A.length() + 3211560;
  }

  public static double lengthB() {
    return NAME_B.length() + 58417 - 12;
  }

  public static double difference() {
    double a;
    double b;
    // With factor 6 the test is 12 > 30, and with -15 it is -30 > 240, so both reachable values
    // take the else branch.
    if (factor + factor > factor * factor - factor) {
      a = factor;
      b = factor;
    } else {
      a = lengthA();
      b = lengthB();
    }
    return a - b;
  }

  public static double decayFactor() {
    // factor becomes -factor - 9: 6 gives -15, and -15 gives 6 again.
    factor -= factor + factor + 9.0D;
    return factor;
  }
}
