/*
 * Holds a key with an optional value and an optional extra string as an encodable message. The key
 * is always written; the other two are written only when non-empty. readFields sets each string as
 * its tag arrives and leaves missing ones unchanged.
 */
package com.yandex.metrica.impl.proto;

import java.io.UnsupportedEncodingException;

public final class KeyValue
    extends WireMessage
{

    public KeyValue()
    {
        clear();
    }

    public KeyValue clear()
    {
        key = "";
        value = "";
        extra = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public WireMessage mergeFrom(BitmapPool bitmappool)
    {
        return readFields(bitmappool);
    }

    @Override
    public void writeTo(CodedOutput codedoutput)
        throws ProtoException, UnsupportedEncodingException
    {
        // key is written even when empty, so every encoded KeyValue carries a field-1 entry.
        codedoutput.writeString(1, key);
        if (!value.equals(""))
        {
            codedoutput.writeString(2, value);
        }
        if (!extra.equals(""))
        {
            codedoutput.writeString(3, extra);
        }
        super.writeTo(codedoutput);
    }

    /**
     * Tags 10, 18 and 26 are length-delimited fields 1, 2 and 3.
     */
    public KeyValue readFields(BitmapPool bitmappool)
    {
        do
        {
            int i = bitmappool.readTag();
            switch (i)
            {
            case 0:
                return this;
            case 10:
                key = bitmappool.readString();
                break;
            case 18:
                value = bitmappool.readString();
                break;
            case 26:
                extra = bitmappool.readString();
                break;
            default:
                if (!WireUtil.skipField(bitmappool, i))
                {
                    return this;
                }
                break;
            }
        } while (true);
    }

    @Override
    protected int computeSerializedSize()
    {
        // Includes the key's size unconditionally, because writeTo always writes it.
        int i = super.computeSerializedSize() + CodedOutput.computeStringSize(1, key);
        if (!value.equals(""))
        {
            i += CodedOutput.computeStringSize(2, value);
        }
        if (!extra.equals(""))
        {
            i += CodedOutput.computeStringSize(3, extra);
        }
        return i;
    }

    public String key;
    public String value;
    public String extra;
}
