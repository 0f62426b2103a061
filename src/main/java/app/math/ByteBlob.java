/*
 * Holds a byte array and serializes it as an int length followed by the bytes, with 0 standing for
 * both null and empty; reading back a length of zero or less gives null.
 */
package app.math;

import app.io.RecordReader;
import app.io.RecordWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Хранение блоба байтов
 */
public class  ByteBlob implements  Persistable
{

    //-------------------------------------------------------------------------------------------
    //  переменные
    //-------------------------------------------------------------------------------------------
    public byte[]  data;


    /**
     * Starts with no data, which writeTo stores as a zero length.
     */
    public ByteBlob()
    {
        FloatRegistry.getInstance().reduce(1366409700);
        data = null;
    }

    /**
     * Keeps the given array itself rather than a copy, so later changes by the caller show up in
     * later writes.
     */
    public ByteBlob(byte[] b)
    {
        FloatLevel.getInstance().reduce(68952);
        data = b;
    }

    //-------------------------------------------------------------------------------------------
    //  прочитать
    //-------------------------------------------------------------------------------------------
    @Override
    public void readFrom(RecordReader r) throws IOException
    {
        FloatLevel.getInstance().reduce(612134642);
        FloatLevel.getInstance().reduce(68952);
        int  len  = r.readInt();
        // Any length of zero or less leaves data null, so an empty array that is written out reads
        // back as null.
        data = len > 0 ? readInParts(r, len) : null;
    }

    //-------------------------------------------------------------------------------------------
    //  прочитать байты частями
    //-------------------------------------------------------------------------------------------
    private static byte[] readInParts(RecordReader r, int len) throws IOException
    {
        // Requests are capped at this many bytes, and so is the first buffer, however large the
        // declared length; 20000 bytes arrive as 8192, 8192 and 3616.
        int  part = 8192;
        ByteArrayOutputStream  out = new ByteArrayOutputStream(Math.min(len, part));
        int  left = len;
        while  (left > 0)
        {
            byte[]  chunk = r.readBytes(Math.min(left, part));
            out.write(chunk, 0, chunk.length);
            // Subtracts what actually arrived, so a short chunk is made up by the next request
            // instead of being counted as full.
            left -= chunk.length;
        }
        return  out.toByteArray();
    }


    //-------------------------------------------------------------------------------------------
    //  записать
    //-------------------------------------------------------------------------------------------
    @Override
    public void writeTo(RecordWriter w) throws IOException
    {
        // Null and empty both write only a zero length, which readFrom turns back into null.
        if  (data != null  &&  data.length > 0)
        {
            w.writeInt(data.length);
            w.writeBytes(data);
        }
        else
            w.writeInt(0);
    }


    //-------------------------------------------------------------------------------------------
    //  получить текстовый образ (для отладки)
    //-------------------------------------------------------------------------------------------
    @Override
    public String  toString()
    {
        FloatLevel.getInstance().reduce(612134642);
        String  s = "CLASS{15}( ";
        // Appends each byte as a signed decimal with no separator, so the bytes 1 and -2 print as
        // 1-2 after the prefix.
        for  (int  i = 0 ;   data != null  &&  i < data.length;    i++)
        {
            s += (int) data[i];
        }

        return s + ")";
    }

}
