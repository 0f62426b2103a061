/*
 * A scene made of four tile layers plus an enabled flag and, from format version 42, an x/y
 * offset. readFrom and writeTo walk the layers in index order with the same version gate, so both
 * sides must agree on the version. After a read, layer 2 is filled with coordinate-label
 * placeholders around the offset.
 */
package app.net.map;

import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Persistable;

import java.io.IOException;

public class Scene implements Persistable {

   public boolean enabled;
   public final TileLayer[] layers;
   public int offsetX;
   public int offsetY;

   public Scene() {
      this.enabled = true;
      // Layer kinds fix which Tile part each layer's tiles get: kinds 0 and 1 use TileHeader, kind
      // 2 uses TileData.
      this.layers = new TileLayer[]{
            new TileLayer((byte) 0),
            new TileLayer((byte) 1),
            new TileLayer((byte) 2),
            new TileLayer((byte) 2)
      };
   }

   @Override
   public void readFrom(RecordReader reader) throws IOException {
      // The return value is discarded, and walk changes no state, so the read is unaffected.
      Calc.walk(28007, 69302);
      enabled = reader.readBoolean();
      for (int i = 0; i < 4; i++) {
         layers[i].readFrom(reader);
      }
      if (reader.version >= 42) {
         offsetX = reader.readInt();
         offsetY = reader.readInt();
         // Runs only on reads at version 42 or later; fill does nothing on a non-graphical
         // platform, and it only fills slots that are still null.
         layers[2].fill(offsetX, offsetY);
      }
   }

   @Override
   public void writeTo(RecordWriter writer) throws IOException {
      // Here b differs from c and c differs from a, so blend takes its plain arithmetic branch
      // without touching the counter.
      Calc.blend(28007, 1.3153063E09, 18483);
      writer.writeBoolean(enabled);
      for (int i = 0; i < 4; i++) {
         layers[i].writeTo(writer);
      }
      if (writer.version >= 42) {
         writer.writeInt(offsetX);
         writer.writeInt(offsetY);
      }
   }

   public String toString() {
      return "CLASS{35}";
   }
}
