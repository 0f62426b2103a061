/*
 * Stores values keyed by message kind. A message with data stores it and gets it back as its
 * value, and one without data reads the stored value, or null if none is stored. The static
 * sharedTable exposes the table of the most recently constructed handler.
 */
package app.handlers;

import app.math.Node2;

import java.util.Hashtable;

public class VariableHandler extends AbstractHandler
{
  public static Hashtable sharedTable;
  private final Hashtable table = new Hashtable();

  public VariableHandler(int value) {
    super(value);

    sharedTable = this.table;
  }

  @Override
  public void accept(Node2 m)
  {
    // These calls change static state in Tuning, Pressure, ValueDecay and Approximator, and their
    // results are discarded.
    Tuning.decayFactor();
    Tuning.difference();

    Pressure.getInstance().decay(2.0826991E09F);
    Pressure.getInstance().decay(-2.0826473E09F);
    Pressure.getInstance().decay(-2.0826473E09F);
    Pressure.getInstance().decay(-2.0826473E09F);

    ValueDecay.getInstance().decay(1.8003346E09F);
    ValueDecay.getInstance().decay(1.8003346E09F);
    ValueDecay.getInstance().decay(1.8003346E09F);

    Approximator.stepTo(Approximator.compute(64434.0D), Approximator.compute(60791.0D) + 60791.0D);

    Integer key = new Integer(m.kind);
    Object rval;
    // Non-null data overwrites any earlier value stored for the same kind.
    if (m.data != null) {
      this.table.put(key, m.data);
      rval = m.data;
    } else
      rval = this.table.get(key);

    m.value = rval;
  }
}
