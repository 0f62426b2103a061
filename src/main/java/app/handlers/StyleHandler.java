/*
 * Manages style sheets keyed by integer id, held in a Hashtable and mirrored to a persistent store
 * under the key "s" followed by the id. The constructor reloads the stored sheets and makes sure
 * id 0 has a sheet. accept then dispatches on the message kind to add, get, test, reverse-look-up,
 * list, remove or replace sheets, and returns each result in the message's value. Every branch
 * that writes the store also calls flush, which sets the repaint flag and resets the game state.
 */
package app.handlers;

import app.context.Connection;
import app.event.Commands;
import app.game.GameMain;
import app.math.ItemList;
import app.math.Node2;
import app.math.Persistable;
import app.message.value.BooleanField;
import app.message.value.IntField;
import app.message.value.StringField;
import app.style.BaseStyleSheet;
import app.style.DefaultStyleSheet;
import Platform.cache.DataStore;

import java.util.Enumeration;
import java.util.Hashtable;

public class StyleHandler extends AbstractHandler
{
  public static final int VALUE_KEY = Commands.encodeName("value");
  public static final int ADD_KEY = Commands.encodeName("add");
  public static final int GET_KEY = Commands.encodeName("get");
  public static final int GET_ID_KEY = Commands.encodeName("getId");
  public static final int REMOVE_KEY = Commands.encodeName("remove");
  public static final int ID_KEY = Commands.encodeName("id");
  public static final int IF_KEY = Commands.encodeName("if");
  private final Hashtable styles = new Hashtable();

  /**
   * Id that getCurrentStyle and "value" messages act on. It starts at 0, the id the constructor
   * fills with a default.
   */
  private Integer currentId = new Integer(0);

  private final DataStore store = new DataStore("Style", Connection.getMaxVersion());

  public BaseStyleSheet getInternal(int id)
  {
    // compute advances Estimator's shared counter, and both results are discarded.
    Estimator.compute(88219.0D);
    Estimator.stepTo(6201.0D, -77649.0D);
    BaseStyleSheet style = (BaseStyleSheet)this.styles.get(new Integer(id));
    // An unknown id falls back to the sheet at id 0, which is null once id 0 has been removed.
    return style != null ? style : (BaseStyleSheet)this.styles.get(new Integer(0));
  }

  private void flush() {
    GameMain.repaintFlag = 21;
    GameMain.resetGameState();
  }

  public BaseStyleSheet getCurrentStyle() {
    return (BaseStyleSheet)this.styles.get(new Integer(this.currentId.intValue()));
  }
  public boolean hasStyle(int id) {
    BaseStyleSheet style = (BaseStyleSheet)this.styles.get(new Integer(id));
    return style != null;
  }
  public int getCurrentId() {
    return this.currentId.intValue();
  }

  public StyleHandler(int value) {
    super(value);
    String[] keys = this.store.keys();
    for (int i = 0; i < keys.length; i++)
      try {
        // Store keys are written as "s" + id, so dropping the first character recovers the id:
        // "s7" gives 7. Keys that fail to parse or load are logged and skipped.
        int key = Integer.parseInt(keys[i].substring(1));
        BaseStyleSheet style = (BaseStyleSheet)this.store.load(keys[i]);
        if (style != null)
          this.styles.put(new Integer(key), style);
      }
      catch (Exception e) {
        e.printStackTrace();
      }

    // Even with an empty store, id 0 gets a sheet, so the fallback in getInternal and the result
    // of getCurrentStyle are non-null at start.
    if (!this.styles.containsKey(this.currentId)) {
      this.styles.put(this.currentId, new DefaultStyleSheet());
    }
  }

  @Override
  public void accept(Node2 message) {
    Object selector = null;

    if (message.kind == ADD_KEY) {
      if (!(message.data instanceof ItemList)) return;
      // An add needs exactly two items: an id as an IntField or a numeric StringField, then a
      // BaseStyleSheet. Anything else is ignored and no value is set.
      if (((ItemList)message.data).size() != 2) return;
      Persistable first = ((ItemList)message.data).get(0);
      Persistable second = ((ItemList)message.data).get(1);

      int newid = 0;
      try { if ((first instanceof IntField))
          newid = ((IntField)first).value;
        else if ((first instanceof StringField))
          newid = Integer.parseInt(((StringField)first).getText());
        else return;
      }
      catch (Exception e) {
        return;
      }

      if (!(second instanceof BaseStyleSheet)) return;
      BaseStyleSheet style = (BaseStyleSheet)second;

      // Replaces any sheet already held under the same id.
      this.styles.put(new Integer(newid), style);
      this.store.save("s" + newid, style);
      flush();
    }
    else if (message.kind == GET_KEY) {
      int id = 0;
      try { if ((message.data instanceof IntField))
          id = ((IntField)message.data).value;
        else if ((message.data instanceof StringField))
          id = Integer.parseInt(((StringField)message.data).getText());
        else return;
      }
      catch (Exception e) {
        return;
      }

      // Value is null when no sheet has this id.
      message.value = this.styles.get(new Integer(id));
    }
    else if (message.kind == IF_KEY) {
      int id = 0;
      try { if ((message.data instanceof IntField))
          id = ((IntField)message.data).value;
        else if ((message.data instanceof StringField))
          id = Integer.parseInt(((StringField)message.data).getText());
        else return;
      }
      catch (Exception e) {
        return;
      }

      message.value = new BooleanField(this.styles.get(new Integer(id)) != null);
    }
    else if (message.kind == GET_ID_KEY) {
      // Non-sheet data leaves value untouched, while a search that finds no match sets it to null.
      if ((message.data instanceof BaseStyleSheet)) {
        BaseStyleSheet check = (BaseStyleSheet)message.data;
        Enumeration e = this.styles.keys();
        while (e.hasMoreElements()) {
          // Returns the first equal sheet in Hashtable enumeration order, which is unspecified
          // when several ids hold equal sheets.
          selector = (Integer)e.nextElement();
          BaseStyleSheet st = (BaseStyleSheet)this.styles.get(selector);
          if (st.equals(check)) {
            message.value = new IntField(((Integer)selector).intValue());
            return;
          }
        }
        message.value = null;
      }
    }
    else if (message.kind == REMOVE_KEY) {
      int id = 0;
      try { if ((message.data instanceof IntField))
          id = ((IntField)message.data).value;
        else if ((message.data instanceof StringField))
          id = Integer.parseInt(((StringField)message.data).getText());
        else return;
      }
      catch (Exception e) {
        return;
      }

      // Id 0 can be removed here as well, after which lookups that fall back to id 0 return null.
      this.styles.remove(new Integer(id));
      this.store.save("s" + id, null);
      flush();
    }
    else if (message.kind == ID_KEY) {
      Enumeration e = this.styles.keys();
      ItemList keys = new ItemList();
      while (e.hasMoreElements()) {
        // Collects every id currently held, in enumeration order.
        keys.addNumber(((Integer)e.nextElement()).intValue());
      }
      message.value = keys;
    }
    else if (message.kind == VALUE_KEY) {
      // Sheet data replaces and persists the current sheet. With or without it, the reply is the
      // current sheet, so a message with null data just reads it.
      if ((message.data instanceof BaseStyleSheet)) {
        this.styles.put(this.currentId, (BaseStyleSheet)message
          .data);
        this.store.save("s" + this.currentId, (BaseStyleSheet)message
          .data);
        flush();
      }
      message.value = ((BaseStyleSheet)this.styles.get(this.currentId));
    }
  }
}
