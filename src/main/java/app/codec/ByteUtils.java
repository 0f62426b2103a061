/*
 * Static helpers that pack four byte values into a big-endian int, split an int into four
 * big-endian bytes, and join two or three byte arrays into a new one in argument order.
 */
package app.codec;

public class ByteUtils {

    /**
     * The shifted parts are added, not masked, so each argument should be 0..255. For example,
     * packInt(0x12, 0x34, 0x56, 0x78) gives 0x12345678.
     */
    public static int packInt(int byte3, int byte2, int byte1, int byte0) {
        DoubleMathH.transform(9238.0);
        DoubleMathF.roundLoop(DoubleMathF.transform(15157.0), DoubleMathF.transform(91500.0) + 91500.0);
        return ((byte3 << 24) + (byte2 << 16) + (byte1 << 8) + (byte0 << 0));
    }

    public static byte[] intToBytes(int value) {
        DoubleMathF.combine(15157.0, -9.10477616E08, 24677.0);
        // The high byte comes first, so 0x01020304 yields {1, 2, 3, 4}. Bytes of 128 or more come
        // out negative, e.g. 0xFF becomes −1.
        byte[] value1 = {
                (byte)((value >>> 24) & 0xFF),
                (byte)((value >>> 16) & 0xFF),
                (byte)((value >>> 8) & 0xFF),
                (byte)((value >>> 0) & 0xFF)
        };
        return value1;
    }

    public static byte[] concatPair(byte[] pIn1, byte[] pIn2) {
        DoubleMathH.roundLoop(DoubleMathH.transform(56045.0), DoubleMathH.transform(9238.0) + 9238.0);
        DoubleMathF.roundLoop(15157.0, 91500.0);
        // Either array being null throws NullPointerException here. An empty array adds nothing.
        byte[] value1 = new byte[pIn1.length +  pIn2.length];
        System.arraycopy(pIn1, 0, value1, 0, pIn1.length);
        System.arraycopy(pIn2, 0, value1, pIn1.length, pIn2.length);
        return value1;
    }

    public static byte[] concatTriple(byte[] pIn1, byte[] pIn2, byte[] pIn3 ) {
        byte[] value1 = new byte[pIn1.length + pIn2.length + pIn3.length];
        System.arraycopy(pIn1, 0, value1, 0, pIn1.length);
        System.arraycopy(pIn2, 0, value1, pIn1.length, pIn2.length);
        System.arraycopy(pIn3, 0, value1, pIn1.length + pIn2.length, pIn3.length);
        return value1;
    }

 }
