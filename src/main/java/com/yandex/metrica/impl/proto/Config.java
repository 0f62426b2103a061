/*
 * Holds a small set of settings (two integers, two strings and a flag) as an encodable message.
 * Every field is conditional on the wire: writeTo and computeSerializedSize skip values equal to
 * the clear() defaults, and readFields overwrites fields as their tags arrive, leaving absent ones
 * unchanged.
 */
package com.yandex.metrica.impl.proto;

import java.io.UnsupportedEncodingException;

public final class Config
    extends WireMessage
{

    public Config()
    {
        clear();
    }

    /**
     * Same lazily created shared zero-length array as in the other message types, guarded by the
     * common Locks.LOCK.
     */
    public static Config[] emptyArray()
    {
        if (emptyCache == null)
        {
            synchronized (Locks.LOCK)
            {
                if (emptyCache == null)
                {
                    emptyCache = new Config[0];
                }
            }
        }
        return emptyCache;
    }

    public Config clear()
    {
        mode = 0;
        limit = 0;
        host = "";
        enabled = false;
        token = "";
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
        if (mode != 0)
        {
            codedoutput.writeInt32(1, mode);
        }
        if (limit != 0)
        {
            codedoutput.writeInt32(2, limit);
        }
        if (!host.equals(""))
        {
            codedoutput.writeString(3, host);
        }
        // enabled is sent only when true; a reader that gets no field 4 keeps its current value,
        // which after clear() is false.
        if (enabled)
        {
            codedoutput.writeBool(4, enabled);
        }
        if (!token.equals(""))
        {
            codedoutput.writeString(5, token);
        }
        super.writeTo(codedoutput);
    }

    /**
     * Tags 8, 16 and 32 are varint fields 1, 2 and 4; tags 26 and 42 are length-delimited fields 3
     * and 5.
     */
    public Config readFields(BitmapPool bitmappool)
    {
        do
        {
            int i = bitmappool.readTag();
            switch (i)
            {
            case 0:
                return this;
            case 8:
                mode = bitmappool.readInt32();
                break;
            case 16:
                limit = bitmappool.readInt32();
                break;
            case 26:
                host = bitmappool.readString();
                break;
            case 32:
                enabled = bitmappool.readBool();
                break;
            case 42:
                token = bitmappool.readString();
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
        int i = super.computeSerializedSize();
        if (mode != 0)
        {
            i += CodedOutput.computeInt32Size(1, mode);
        }
        if (limit != 0)
        {
            i += CodedOutput.computeInt32Size(2, limit);
        }
        if (!host.equals(""))
        {
            i += CodedOutput.computeStringSize(3, host);
        }
        // Counted only when true, with just the field number passed, as in writeTo.
        if (enabled)
        {
            i += CodedOutput.computeBoolSize(4);
        }
        if (!token.equals(""))
        {
            i += CodedOutput.computeStringSize(5, token);
        }
        return i;
    }

    private static volatile Config emptyCache[];
    public int mode;
    public int limit;
    public String host;
    public boolean enabled;
    public String token;
}
