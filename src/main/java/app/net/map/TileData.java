/*
 * The type-2 part of a tile: the owner's mode, a flag byte, optional widget content, and, gated by
 * version, a mode byte and a label. On a graphical platform the widget bytes become a Container;
 * otherwise the same bytes are read into a PropertyMap. writeTo rebuilds the flag byte from which
 * fields are present plus the owner's flags.
 */
package app.net.map;

import app.dispatch.Container;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Persistable;
import app.math.PropertyMap;
import app.message.value.ByteField;

import java.io.IOException;

import start.MainActivity;

public class TileData implements Persistable {

   Tile owner;
   public Container widget;
   public PropertyMap payload;
   public String label;
   public byte mode;

   public TileData(Tile owner) {
      this.owner = null;
      this.widget = null;
      this.payload = null;
      this.mode = 0;
      this.label = null;
      // Each construction flips the static ratio between 6 and -15.
      Settings2.decayRatio();
      this.owner = owner;
   }

   public void readFrom(RecordReader reader) throws IOException {
      // These calls only read or flip static values; the stream is untouched until the mode byte.
      Settings2.clampedRatio();
      Settings2.clampedRatio();
      Settings2.decayRatio();
      Labels.difference();
      owner.mode = reader.readByte();
      ByteField flags = new ByteField(reader.readByte());
      // 001
      if (flags.isFlag1()) {
         // Either branch must consume the same bytes, so that the later fields line up on both
         // platform kinds.
         if (MainActivity.getPlatformCallbacks().isGraphical()) {
            this.widget = new Container();
            this.widget.readFrom(reader);
         } else {
            this.payload = new PropertyMap();
            payload.readFrom(reader);
         }
      }
      // Version gates must match writeTo: the mode byte exists from 41, the label from 43.
      if (reader.version >= 41) {
         mode = reader.readByte();
      }
      if (reader.version >= 43) {
         if (flags.isFlag3()) {
            label = reader.readString();
         }
      }
   }

   @Override
   public void writeTo(RecordWriter writer) throws IOException {
      writer.writeByte(owner.mode);
      byte flagdata = 0;
      // Bit value 1 marks widget content and 4 marks a label; the owner's flags are shifted above
      // the two lowest bits. For example, owner flags 0 with a widget and a label give 1 | 4 = 5.
      flagdata |= (widget != null || payload != null ? 1 : 0);
      flagdata |= (label != null ? 4 : 0);
      flagdata = (byte) (owner.flags << 2 | flagdata);
      writer.writeByte(flagdata);
      // widget takes precedence: if both are set, only widget is written.
      if (widget != null) {
         widget.writeTo(writer);
      } else if (payload != null) {
         payload.writeTo(writer);
      }
      if (writer.version >= 41) {
         writer.writeByte(mode);
      }
      if (writer.version >= 43 && new ByteField(flagdata).isFlag3()) {
         // If the flag bit is set through the owner's flags while label is null, an empty string
         // is still written, so the reader always finds a string where the flag says one is.
         writer.writeString(label != null ? label : "");
      }
   }
}
