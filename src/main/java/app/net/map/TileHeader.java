/*
 * The header part of types 0 and 1: the owner's mode, a flag byte, an optional embedded Container
 * that is read and dropped, an optional Sprite extension, and from version 41 two hint bytes. The
 * flag byte carries the owner's flags in its upper bits; readFrom shifts them back into the owner.
 */
package app.net.map;

import app.dispatch.Container;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Persistable;
import app.message.value.ByteField;

import java.io.IOException;

public class TileHeader implements Persistable {

   Tile owner;
   public byte hintA;
   public byte hintB;
   public Sprite extension;

   public TileHeader(Tile owner) {
      this.hintA = 0;
      this.hintB = 0;
      this.extension = null;
      this.owner = null;
      this.owner = owner;
   }

   @Override
   public void readFrom(RecordReader reader) throws IOException {
      owner.mode = reader.readByte();
      ByteField flags = new ByteField(reader.readByte());
      // 001
      if (flags.isFlag1()) {
         new Container().readFrom(reader); // a widget not used here: read past it
      }
      // 010
      if (flags.isFlag2()) {
         extension = new Sprite(reader);
      }
      // The byte is promoted with sign extension before >>> 2, so 14 gives 3, while 0xF0 (-16)
      // gives -4 after the cast back to byte.
      owner.flags = flags.value;
      owner.flags = (byte) (owner.flags >>> 2);
      if (reader.version >= 41) {
         hintA = reader.readByte();
         hintB = reader.readByte();
      }
   }

   @Override
   public void writeTo(RecordWriter writer) throws IOException {
      writer.writeByte(owner.mode);
      byte flagdata = 0;
      // Only the extension bit, value 2, is set here, so a written header never announces widget
      // content. Owner flags 3 with an extension give 3 << 2 | 2 = 14.
      flagdata |= (extension != null ? 2 : 0);
      flagdata = (byte) (owner.flags << 2 | flagdata);
      writer.writeByte(flagdata);
      if (extension != null) {
         extension.writeTo(writer);
      }

      // Must match the version gate in readFrom, or the hint bytes would be read from the wrong
      // position.
      if (writer.version >= 41) {
         writer.writeByte(hintA);
         writer.writeByte(hintB);
      }
   }
}
