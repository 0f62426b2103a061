package Platform.engine;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.io.RecordReader;
import app.math.Node2;
import app.message.value.IntField;

@RunWith(RobolectricTestRunner.class)
public class GameSceneTest {

   @Test
   public void theSectorTableIsSortedByItsUnsignedValues() throws Exception {
      // format 1, a word, then four tables: one of three values, three empty ones
      byte[] data = {1, 0, 0, 0, 3, 0x01, 0x00, 0x01, (byte) 0xFF, 0x00, (byte) 0xFF, 0, 0, 0, 0, 0, 0};
      GameScene scene = new GameScene();
      scene.readSectors(new RecordReader(new ByteArrayInputStream(data), (byte) 40));

      ByteTriple[] table = scene.sectors[0];
      assertEquals(0x00FF, (table[0].high << 8) + table[0].low);
      assertEquals(0x0100, (table[1].high << 8) + table[1].low);
      assertEquals(0x01FF, (table[2].high << 8) + table[2].low);
      assertEquals(1, table[2].index);
   }

   @Test
   public void aTapOnASideMenuEntryGoesToTheScript() {
      final List<Node2> sent = new ArrayList<Node2>();
      Slider menu = new Slider(new String[] {"a", "b", "c"}, new int[3], 0.5f, 0.4f, 0.1f, 0.1f, 2f,
            n -> sent.add(n), 0.4f, 0.6f);
      menu.layout(1000, 500);

      menu.handleTouch(960, 160);
      menu.handleTouch(500, 160);

      assertEquals(1, sent.size());
      assertEquals(2, ((IntField) sent.get(0).data).value);
   }
}
