/*
 * Carries an optional Meta message, a label string and a three-valued type as an encodable
 * message. The label is always written and counted, even when empty, while meta and type are
 * emitted only when set. readFields merges into the current object and ignores type values outside
 * 0 to 2.
 */
package com.yandex.metrica.impl.proto;

import java.io.UnsupportedEncodingException;

public final class Header
    extends WireMessage
{

    public Header()
    {
        clear();
    }

    public Header clear()
    {
        meta = null;
        label = "";
        type = 0;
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
        if (meta != null)
        {
            codedoutput.writeMessage(1, meta);
        }
        // label is written unconditionally, so an empty label still produces a field-2 entry.
        codedoutput.writeString(2, label);
        if (type != 0)
        {
            codedoutput.writeEnum(5, type);
        }
        super.writeTo(codedoutput);
    }

    public Header readFields(BitmapPool bitmappool)
    {
        do
        {
            int i = bitmappool.readTag();
            switch (i)
            {
            case 0:
                return this;
            case 10:
                // Repeated meta occurrences merge into one Meta instance.
                if (meta == null)
                {
                    meta = new Meta();
                }
                bitmappool.readMessage(meta);
                break;
            case 18:
                label = bitmappool.readString();
                break;
            case 40:
            {
                // Values outside 0, 1 and 2 are dropped and type keeps its previous value.
                int j = bitmappool.readEnum();
                switch (j)
                {
                case 0:
                case 1:
                case 2:
                    type = j;
                    break;
                }
                break;
            }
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
        int i = super.computeSerializedSize();
        if (meta != null)
        {
            i += CodedOutput.computeMessageSize(1, meta);
        }
        // Counted unconditionally to match writeTo.
        i += CodedOutput.computeStringSize(2, label);
        if (type != 0)
        {
            i += CodedOutput.computeEnumSize(5, type);
        }
        return i;
    }

    public Meta meta;
    public String label;
    public int type;
}
