/*
 * A tile whose type byte chooses its serialized part: types 0 and 1 carry a TileHeader, type 2
 * carries a TileData. Any other type gets neither part and reads or writes no bytes. The parts
 * write the tile's mode and flags during a read, and read them back when writing, so the tile and
 * its part share that state.
 */
package app.net.map;

import app.dispatch.Container;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Persistable;

import java.io.IOException;

public class Tile implements Persistable {

   public byte type;
   public byte mode;
   public byte flags;
   public TileHeader header;
   public TileData body;

   public Tile(byte type) {
      this.type = -1;
      this.header = null;
      this.body = null;
      this.type = type;
      // Any type other than 0, 1 or 2 leaves both header and body null, which the read and write
      // switches then skip.
      switch (type) {
         case 1 :
         case 0 :
            this.header = new TileHeader(this);
            break;
         case 2 :
            this.body = new TileData(this);
            break;
      }
   }

   /**
    * The widget is attached only when a TileData body exists, that is, for type 2.
    */
   public Tile(byte type, byte mode, Container widget) {
      this(type);
      if (body != null) {
         body.widget = widget;
      }
      this.mode = mode;
   }

   /**
    * The type must be set before readFrom, because it picks which part consumes the stream.
    */
   public Tile(byte type, RecordReader reader) throws IOException {
      this(type);
      readFrom(reader);
   }

   @Override
   public void readFrom(RecordReader reader) throws IOException {
      // The results are discarded, and limitedValue only reads a static field.
      Limits.limitedValue();
      Limits.limitedValue();
      Limits.limitedValue();
      switch (type) {
         case 0 :
         case 1 :
            header.readFrom(reader);
            break;
         case 2 :
            body.readFrom(reader);
            break;
      }
   }

   @Override
   public void writeTo(RecordWriter writer) throws IOException {
      switch (type) {
         case 0 :
         case 1 :
            header.writeTo(writer);
            break;
         case 2 :
            body.writeTo(writer);
            break;
      }
   }

   public String toString() {
      return "CLASS{62}";
   }
}
