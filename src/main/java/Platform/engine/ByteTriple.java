package Platform.engine;

/**
 * An entry of a sector table: the two bytes of its value, read unsigned, and the place
 * the entry had in the table before the table was sorted by value.
 */
public class ByteTriple {
   public final int high, low;
   public final char index;

   public ByteTriple(byte high, byte low, char index) {
      this.high = high & 255;
      this.low = low & 255;
      this.index = index;
   }
}
