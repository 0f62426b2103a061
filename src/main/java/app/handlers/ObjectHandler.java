/*
 * Decodes each message's kind to a name and uses it as a key into a versioned persistent store.
 * Any object already stored under that name goes into the message's value, and non-null data is
 * then saved under the name.
 */
package app.handlers;

import app.context.Connection;
import app.event.Commands;
import app.math.Node2;
import app.math.Persistable;
import Platform.cache.DataStore;

public class ObjectHandler extends AbstractHandler
{
  DataStore store = new DataStore("UTMEM2", Connection.getMaxVersion());

  public ObjectHandler(int value)
  {
    super(value);
  }

  @Override
  public void accept(Node2 message)
  {
    String name = Commands.decodeName(message.kind);
    // The load comes before the save, so a message carrying data gets back the previously stored
    // object, not its own data. Data must be Persistable or the cast throws.
    Persistable p = this.store.load(name);
    if (p != null) {
      message.value = p;
    }

    if (message.data != null)
      this.store.save(name, (Persistable)message.data);
  }

  @Override
  public String toString() {
    return "CLASS{43}";
  }
}
