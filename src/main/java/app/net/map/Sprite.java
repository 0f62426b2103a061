package app.net.map;

import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Persistable;

import java.io.IOException;

public class Sprite implements Persistable {

   public short count;
   public byte tag;
   public int left;
   public int top;
   public Tile tile;

   public Sprite() {}

   public Sprite(RecordReader reader) throws IOException {
      readFrom(reader);
   }

   @Override
   public void readFrom(RecordReader reader) throws IOException {
      count = reader.readShort();
      tag = reader.readByte();
      left = reader.readInt();
      top = reader.readInt();
      tile = new Tile((byte) 0, reader);
   }

   public void writeTo(RecordWriter writer) throws IOException {
      writer.writeShort(count);
      writer.writeByte(tag);
      writer.writeInt(left);
      writer.writeInt(top);
      tile.writeTo(writer);
   }

   public String toString() {
      return "CLASS{53}";
   }
}
