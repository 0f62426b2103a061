/*
 * A timed sprite entry: a short count, a kind byte, elapsed and duration ints, then a nested Tile
 * of type 0 serialized through its header part. The reading constructor fills every field straight
 * from the stream, while the no-arg one leaves tile null.
 */
package app.net.map;

import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Persistable;

import java.io.IOException;

public class Sprite implements Persistable {

   public short count;
   public byte kind;
   public int elapsed;
   public int duration;
   public Tile tile;

   public Sprite() {}

   public Sprite(RecordReader reader) throws IOException {
      readFrom(reader);
   }

   @Override
   public void readFrom(RecordReader reader) throws IOException {
      count = reader.readShort();
      kind = reader.readByte();
      elapsed = reader.readInt();
      duration = reader.readInt();
      // Type 0 means this tile reads a TileHeader, which may itself contain another Sprite.
      tile = new Tile((byte) 0, reader);
   }

   public void writeTo(RecordWriter writer) throws IOException {
      writer.writeShort(count);
      writer.writeByte(kind);
      writer.writeInt(elapsed);
      writer.writeInt(duration);
      // tile must be set before writing; a Sprite made with the no-arg constructor has none.
      tile.writeTo(writer);
   }

   public String toString() {
      return "CLASS{53}";
   }
}
