/*
 * Base listener type holding one int that is set once by the constructor.
 */
package app.handlers;

import app.event.Listener;

public abstract class AbstractHandler
  implements Listener
{
  public final int value;

  public AbstractHandler(int value)
  {
    this.value = value;
  }
}
