/*
 * Keeps a table of light transforms keyed by an int parent, filled by "add" messages and read
 * through getLight, plus an on/off switch set by "enable" messages whose data must be a
 * BooleanField. The table and the switch are static, so every LightHandler instance writes the
 * same state that getLight reads.
 */
package app.handlers;

import app.animation.TransformAnimation;
import app.event.Commands;
import app.geom.Vector3;
import app.math.ItemList;
import app.math.Node2;
import app.message.value.BooleanField;
import app.message.value.FloatField;
import app.message.value.IntField;
import app.message.value.LongField;

import java.util.HashMap;

public class LightHandler extends AbstractHandler
{
  public static final int ADD_KEY = Commands.encodeName("add");
  public static final int ENABLE_KEY = Commands.encodeName("enable");

  private static final HashMap lights = new HashMap();

  private static boolean enabled = true;

  /**
   * Returned by getLight when lights are enabled but no light is stored for the parent.
   */
  private static TransformAnimation defaultLight = new TransformAnimation(new Vector3(0.5F, 1.0F, 0.0F), 0.4F, new Vector3(1.0F, 0.0F, 0.0F), -90.0F, new Vector3(0.0F, 0.6F, 0.0F), 0.0F, 200L);

  private static final TransformAnimation disabledLight = new TransformAnimation(new Vector3(0.0F, 0.0F, 0.0F), 1.0F, new Vector3(1.0F, 0.0F, 0.0F), 0.0F, new Vector3(0.0F, 0.0F, 0.0F), 0.0F, 200L);

  public LightHandler(int value)
  {
    super(value);

    new Node2(Commands.ANIMATION_CMD, ENABLE_KEY, new BooleanField(false));
  }

  /**
   * When lights are disabled, disabledLight is returned even for parents that have a stored light.
   */
  public static TransformAnimation getLight(int parent)
  {
    if (!enabled) {
      return disabledLight;
    }
    TransformAnimation light = (TransformAnimation)lights.get(parent);
    return light == null ? defaultLight : light;
  }

  @Override
  public void accept(Node2 message)
  {
    // Data that is not an ItemList, or has fewer than 14 entries, is ignored. Entries 0-11 must be
    // FloatField, entry 12 a LongField and entry 13 an IntField, or a cast throws
    // ClassCastException.
    if (message.kind == ADD_KEY) {
      if (!(message.data instanceof ItemList)) return;

      // entries 0..12 describe the light, entry 13 is the key
      if (((ItemList)message.data).size() < 14) return;
      ItemList data = (ItemList)message.data;
      int parent = ((IntField)data.get(13)).value;
      TransformAnimation light = new TransformAnimation(new Vector3(
        ((FloatField)data.get(0)).value, 
        ((FloatField)data.get(1)).value, 
        ((FloatField)data.get(2)).value), 
        ((FloatField)data.get(3)).value, 
        new Vector3(((FloatField)data.get(4)).value, 
        ((FloatField)data.get(5)).value, 
        ((FloatField)data.get(6)).value), 
        ((FloatField)data.get(7)).value, 
        new Vector3(((FloatField)data.get(8)).value, 
        ((FloatField)data.get(9)).value, 
        ((FloatField)data.get(10)).value), 
        ((FloatField)data.get(11)).value, 
        ((LongField)data.get(12)).value);

      // A later add for the same parent replaces the earlier light.
      lights.put(parent, light);
    }
    else if (message.kind == ENABLE_KEY) enabled = ((BooleanField)message.data).value;
  }
}
