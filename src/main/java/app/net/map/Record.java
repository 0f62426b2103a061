/*
 * Serializes a record in a fixed field order: id, name, four int edges, a status byte, then two
 * byte arrays, each prefixed by a short length. readFrom and writeTo must keep the same order.
 * Both print and swallow any exception, so a failed read can leave some fields set and others
 * stale.
 */
package app.net.map;

import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Persistable;

public class Record implements Persistable {

   private int id;
   private String name;
   private int left;
   private int right;
   private int top;
   private int bottom;
   private byte status;

   private byte[] headerBytes;
   private byte[] dataBytes;

   @Override
   public void readFrom(RecordReader reader) {
      try {
         id = reader.readInt();
         name = reader.readString();
         left = reader.readInt();
         right = reader.readInt();
         top = reader.readInt();
         bottom = reader.readInt();
         status = reader.readByte();
         // The array is sized from the short just read, and read then tries to fill exactly that
         // many bytes.
         headerBytes = new byte[reader.readShort()];
         reader.read(headerBytes, 0, headerBytes.length);
         dataBytes = new byte[reader.readShort()];
         reader.read(dataBytes, 0, dataBytes.length);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void writeTo(RecordWriter writer) {
      try {
         writer.writeInt(id);
         writer.writeString(name);
         writer.writeInt(left);
         writer.writeInt(right);
         writer.writeInt(top);
         writer.writeInt(bottom);
         writer.writeByte(status);
         // Both arrays must be non-null, or the exception is printed after part of the record has
         // already been written. Lengths are cast to short, so the reader only gets the same size
         // back if the length fits in a short.
         writer.writeShort((short) headerBytes.length);
         writer.writeRaw(headerBytes);
         writer.writeShort((short) dataBytes.length);
         writer.writeRaw(dataBytes);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

}
