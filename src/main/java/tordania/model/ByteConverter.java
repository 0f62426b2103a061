/*
 * Decodes two big-endian bytes into a signed short; for example, {0x01, 0x02} gives 258.
 */
package tordania.model;

public class ByteConverter {

    public static short toShort(byte[] brr) {

        short num = 0;

        // More than two bytes throws here, and fewer than two fails on index access. Results above
        // 0x7FFF come out negative, so callers mask with 0xffff.
        if (brr.length > 2) {
            throw new RuntimeException("Array too big to converse it to short!");
        }

        // big-endian: first byte is the high byte
        num += ((brr[0] & 0xff) << 8);
        num += ((brr[1] & 0xff));

        return num;

    }
}
