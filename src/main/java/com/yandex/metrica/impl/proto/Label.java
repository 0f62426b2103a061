/*
 * Holds a text string and a kind limited to 0, 1 or 2 as an encodable message; the text is always
 * written and the kind only when it is non-zero.
 */
package com.yandex.metrica.impl.proto;

import java.io.UnsupportedEncodingException;

public final class Label
    extends WireMessage
{

    public Label()
    {
        clear();
    }

    public Label clear()
    {
        text = "";
        kind = 0;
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
        // text is written even when empty, matching the unconditional size term in
        // computeSerializedSize.
        codedoutput.writeString(1, text);
        if (kind != 0)
        {
            codedoutput.writeEnum(2, kind);
        }
        super.writeTo(codedoutput);
    }

    public Label readFields(BitmapPool bitmappool)
    {
        do
        {
            int i = bitmappool.readTag();
            switch (i)
            {
            case 0:
                return this;
            case 10:
                text = bitmappool.readString();
                break;
            case 16:
            {
                // Tag 16 is field 2 as a varint; a kind outside 0 to 2 is ignored and the previous
                // kind is kept.
                int j = bitmappool.readEnum();
                switch (j)
                {
                case 0:
                case 1:
                case 2:
                    kind = j;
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
        // The base size plus the always-written text, matching writeTo.
        int i = super.computeSerializedSize() + CodedOutput.computeStringSize(1, text);
        if (kind != 0)
        {
            i += CodedOutput.computeEnumSize(2, kind);
        }
        return i;
    }

    public String text;
    public int kind;
}
