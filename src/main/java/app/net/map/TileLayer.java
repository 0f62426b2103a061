/*
 * A layer of tiles that all share one kind byte, with two stream formats. Up to version 43 every
 * tile is written in order. Above 43 a short count of present tiles and a bitmask of occupied
 * slots come first, and only the non-null tiles follow in ascending index order. After a read,
 * fill can put coordinate-label placeholders into empty slots on graphical platforms.
 */
package app.net.map;

import Platform.Browser.C_Canvas;

import app.android.SimpleElement;
import app.dispatch.Container;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Persistable;

import java.io.IOException;

import effects.HorizontalSliceEffect;
import start.MainActivity;

public class TileLayer implements Persistable {

   /**
    * Shared by every label; makeLabel sets its scale and colour on each call, so all placeholders
    * show the same style.
    */
   private static SimpleElement font = new SimpleElement("georgia.ttf", false, false, false, false, 0xFFE7E7, (byte) 0, (byte) 0);

   private byte kind;
   public boolean visible;
   public Tile[] tiles;

   public TileLayer() {
      this.visible = true;
      this.tiles = null;
      this.kind = -1;
   }

   /**
    * Every tile this layer creates, whether read or filled, gets this kind, which picks its header
    * or data part.
    */
   public TileLayer(byte t) {
      this.visible = true;
      this.tiles = null;
      this.kind = -1;
      this.kind = t;
   }

   private static Container makeLabel(int x, int y, int index) {
      // One cell is the view size divided by 60 with integer division, used for all four bounds
      // values.
      int cell = C_Canvas.viewSize.size() / 60;
      Container placeholder = new Container();
      font.scale = 0.7f;
      font.colorText = 0xFFFFFF;
      placeholder.defaultStyle = font;
      // Index maps onto a 9-wide grid centred on (x, y): index 0 gives (x-4, y-4), 40 gives (x, y)
      // and 80 gives (x+4, y+4).
      int tileX = x + (index % 9) - 4;
      int tileY = y + (index / 9) - 4;
      placeholder.appendContent("X: " + tileX + "  Y: " + tileY);
      placeholder.setBounds(cell, cell, cell, cell);
      placeholder.backgroundImage = new HorizontalSliceEffect("i7322");
      return placeholder;
   }

   private boolean testBit(byte[] bits, short idx) {
      if (idx < bits.length * 8) {
         // Bits run low-first within each byte; idx 10 tests bit 2 of byte 1. For bit 7, pow gives
         // 128, which casts to byte -128, and that still masks the same bit.
         byte mask = (byte) Math.pow(2, idx % 8);
         return (bits[(idx / 8)] & mask) != 0;
      }
      return false;
   }

   public void fill(int x, int y) {
      if (!MainActivity.getPlatformCallbacks().isGraphical()) { return; }
      // A null tiles array means nothing is filled; tiles that already exist are kept.
      for (int i = 0; (tiles != null) && (i < tiles.length); i++) {
         if (tiles[i] == null) {
            tiles[i] = new Tile(kind, (byte) 0, makeLabel(x, y, i));
         }
      }
   }

   /**
    * IOExceptions are printed and swallowed, so a failed read can leave tiles partly filled. A
    * count of zero or less leaves the previous tiles array untouched.
    */
   public void readFrom(RecordReader reader) {
      try {
         visible = reader.readBoolean();
         short count = reader.readShort();
         if (count > 0) {

            tiles = new Tile[count];
            // Version 43 itself still uses the dense format, matching the writer's <= 43 test.
            if (reader.version > 43) {
               short present = reader.readShort();
               // When present is 0 no mask follows and every slot stays null.
               if (present > 0) {
                  byte maskLen = reader.readByte();
                  byte[] flags = new byte[maskLen];
                  for (byte i = 0; i < maskLen; i++) {
                     flags[i] = reader.readByte();
                  }
                  // Stops once every announced tile is read, so mask bits past that point are
                  // ignored.
                  for (short i = 0; (i < count) && (present > 0); i++) {
                     if (testBit(flags, i)) {
                        tiles[i] = new Tile(kind, reader);
                        present--;
                     }
                  }
               }
            } else {
               // Dense format: every slot is read, so every written tile must be present.
               for (short i = 0; i < count; i++) {
                  tiles[i] = new Tile(kind, reader);
               }
            }
         }
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   public void writeTo(RecordWriter writer) throws IOException {
      writer.writeBoolean(visible);
      // A null array is written as count 0 with nothing after it, which readFrom treats as empty.
      if (tiles == null) {
         writer.writeShort((short) 0);
      } else {
         writer.writeShort((short) tiles.length);
         // Dense output calls writeTo on each element, so no slot may be null at these versions.
         if (writer.version <= 43) {
            for (short i = 0; i < tiles.length; i++) {
               tiles[i].writeTo(writer);
            }
            return;
         }
         short present = 0;
         // One bit per slot, rounded up: 10 tiles need (10 + 7) / 8 = 2 bytes, and slot 9 sets bit
         // 1 of byte 1.
         byte[] flags = new byte[(tiles.length + 7) / 8];
         for (short i = 0; i < tiles.length; i++) {
            if (tiles[i] != null) {
               flags[i / 8] |= (byte) (1 << (i % 8));
               present++;
            }
         }
         // For an empty array no present count is written, matching the reader, which only reads
         // it when count is positive.
         if (tiles.length > 0) {
            writer.writeShort(present);
         }
         if (present > 0) {
            // The mask length is sent as a single byte, which readFrom reads back as maskLen.
            writer.writeByte((byte) flags.length);
            for (byte i = 0; i < flags.length; i++) {
               writer.writeByte(flags[i]);
            }
            for (short i = 0; i < tiles.length; i++) {
               if (tiles[i] != null) {
                  tiles[i].writeTo(writer);
               }
            }
         }
      }
   }

   public String toString() {
      return "CLASS{66}";
   }
}
