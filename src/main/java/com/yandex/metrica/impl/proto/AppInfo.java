/*
 * Holds one message of application and device fields and converts it to and from a tagged binary
 * wire encoding. clear() sets every declared field to a default, and writeTo emits only fields
 * that differ from those defaults. computeSerializedSize adds up the sizes of exactly the same
 * fields under the same conditions, so the two methods must be edited together. readFields merges
 * incoming data into the current instance: scalars are overwritten and repeated entries are
 * appended to the existing array. mergeFrom just delegates to readFields.
 */
package com.yandex.metrica.impl.proto;

import java.io.UnsupportedEncodingException;

public final class AppInfo
    extends WireMessage
{

    public AppInfo()
    {
        // Without this, the string fields would start as null and the equals checks in writeTo and
        // computeSerializedSize would throw NullPointerException.
        clear();
    }

    public AppInfo clear()
    {
        name = "";
        version = "";
        buildId = "";
        flags = 0;
        locale = "";
        region = "";
        debug = false;
        sdkType = 0;
        apiKey = "";
        model = "";
        manufacturer = "";
        osLevel = 0;
        // entries starts from Entry.emptyArray(); writeTo and computeSerializedSize also accept a
        // null array and then emit nothing for field 23.
        entries = Entry.emptyArray();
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
        // Each field is written only when it differs from its clear() default, so a reader that
        // finds no entry for it keeps its own default; the first argument is the field number.
        if (!name.equals(""))
        {
            codedoutput.writeString(1, name);
        }
        if (!version.equals(""))
        {
            codedoutput.writeString(2, version);
        }
        if (!buildId.equals(""))
        {
            codedoutput.writeString(4, buildId);
        }
        if (flags != 0)
        {
            codedoutput.writeInt32(5, flags);
        }
        if (!locale.equals(""))
        {
            codedoutput.writeString(10, locale);
        }
        if (!region.equals(""))
        {
            codedoutput.writeString(15, region);
        }
        // debug is written only when true, so false is never put on the wire.
        if (debug)
        {
            codedoutput.writeBool(17, debug);
        }
        if (sdkType != 0)
        {
            codedoutput.writeInt32(18, sdkType);
        }
        if (!apiKey.equals(""))
        {
            codedoutput.writeString(19, apiKey);
        }
        if (!model.equals(""))
        {
            codedoutput.writeString(20, model);
        }
        if (!manufacturer.equals(""))
        {
            codedoutput.writeString(21, manufacturer);
        }
        if (osLevel != 0)
        {
            codedoutput.writeInt32(22, osLevel);
        }
        // Each non-null entry becomes its own field-23 message, in array order; null slots are
        // skipped, not written as empty messages.
        if (entries != null && entries.length > 0)
        {
            int i = 0;
            while (i < entries.length) 
            {
                Entry entry = entries[i];
                if (entry != null)
                {
                    codedoutput.writeMessage(23, entry);
                }
                i++;
            }
        }
        if (!token.equals(""))
        {
            codedoutput.writeString(24, token);
        }
        // The base class's writeTo runs after all declared fields have been written.
        super.writeTo(codedoutput);
    }

    /**
     * Reads tags until readTag returns 0 or an unknown field cannot be skipped. Each case value is
     * a wire tag, the field number shifted left three bits plus the wire type: 10 is field 1
     * length-delimited, 40 is field 5 varint, 186 is field 23 length-delimited. Fields absent from
     * the input keep their current values, so call clear() first for a fresh parse.
     */
    public AppInfo readFields(BitmapPool bitmappool)
    {
        do
        {
            int i = bitmappool.readTag();
            switch (i)
            {
            case 0:
                return this;
            case 10:
                name = bitmappool.readString();
                break;
            case 18:
                version = bitmappool.readString();
                break;
            case 34:
                buildId = bitmappool.readString();
                break;
            case 40:
                flags = bitmappool.readInt32();
                break;
            case 82:
                locale = bitmappool.readString();
                break;
            case 122:
                region = bitmappool.readString();
                break;
            case 136:
                debug = bitmappool.readBool();
                break;
            case 144:
                sdkType = bitmappool.readInt32();
                break;
            case 154:
                apiKey = bitmappool.readString();
                break;
            case 162:
                model = bitmappool.readString();
                break;
            case 170:
                manufacturer = bitmappool.readString();
                break;
            case 176:
                osLevel = bitmappool.readInt32();
                break;
            case 186:
            {
                // j new entries are added after the k existing ones, which are copied to the
                // front. Example: with k = 2 and j = 3 the array has 5 slots; the loop fills slots
                // 2 and 3, each time also consuming the tag in front of the next entry, and slot 4
                // is read after the loop without consuming a tag, so the outer loop's readTag sees
                // whatever field follows.
                int j = WireUtil.repeatedLength(bitmappool, 186);
                int k;
                Entry aentry[];
                int l;
                if (entries == null)
                {
                    k = 0;
                } else
                {
                    k = entries.length;
                }
                aentry = new Entry[k + j];
                if (k != 0)
                {
                    System.arraycopy(entries, 0, aentry, 0, k);
                }
                for (l = k; l < aentry.length - 1; l++)
                {
                    aentry[l] = new Entry();
                    bitmappool.readMessage(aentry[l]);
                    bitmappool.readTag();
                }

                aentry[l] = new Entry();
                bitmappool.readMessage(aentry[l]);
                entries = aentry;
                break;
            }
            case 194:
                token = bitmappool.readString();
                break;
            default:
                // An unrecognized tag goes to WireUtil.skipField; a false result stops parsing and
                // returns the message as read so far.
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
        // Starts from the base class size, then adds each field under the same condition writeTo
        // uses to emit it.
        int i = super.computeSerializedSize();
        if (!name.equals(""))
        {
            i += CodedOutput.computeStringSize(1, name);
        }
        if (!version.equals(""))
        {
            i += CodedOutput.computeStringSize(2, version);
        }
        if (!buildId.equals(""))
        {
            i += CodedOutput.computeStringSize(4, buildId);
        }
        if (flags != 0)
        {
            i += CodedOutput.computeInt32Size(5, flags);
        }
        if (!locale.equals(""))
        {
            i += CodedOutput.computeStringSize(10, locale);
        }
        if (!region.equals(""))
        {
            i += CodedOutput.computeStringSize(15, region);
        }
        if (debug)
        {
            // Only the field number is passed, because the bool is counted only when it is true.
            i += CodedOutput.computeBoolSize(17);
        }
        if (sdkType != 0)
        {
            i += CodedOutput.computeInt32Size(18, sdkType);
        }
        if (!apiKey.equals(""))
        {
            i += CodedOutput.computeStringSize(19, apiKey);
        }
        if (!model.equals(""))
        {
            i += CodedOutput.computeStringSize(20, model);
        }
        if (!manufacturer.equals(""))
        {
            i += CodedOutput.computeStringSize(21, manufacturer);
        }
        if (osLevel != 0)
        {
            i += CodedOutput.computeInt32Size(22, osLevel);
        }
        if (entries != null && entries.length > 0)
        {
            int j = 0;
            while (j < entries.length) 
            {
                Entry entry = entries[j];
                if (entry != null)
                {
                    i += CodedOutput.computeMessageSize(23, entry);
                }
                j++;
            }
        }
        if (!token.equals(""))
        {
            i += CodedOutput.computeStringSize(24, token);
        }
        return i;
    }

    public String name;
    public String version;
    public String buildId;
    public int flags;
    public String locale;
    public String region;
    public boolean debug;
    public int sdkType;
    public String apiKey;
    public String model;
    public String manufacturer;
    public int osLevel;
    public Entry entries[];
    public String token;
}
