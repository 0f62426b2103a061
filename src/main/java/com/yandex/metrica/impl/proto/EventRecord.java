/*
 * Holds one recorded event: timing and a count, a name, raw payload and checksum bytes, optional
 * nested Source, ParamSet and KeyValue messages, and three enum-coded fields. startTime, endTime
 * and count are always encoded, and the rest only when they differ from the clear() defaults.
 * readFields merges into the current instance and reuses existing nested objects. It accepts enum
 * values only from a fixed set and ignores any other value. computeSerializedSize must follow
 * writeTo field for field.
 */
package com.yandex.metrica.impl.proto;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public final class EventRecord
    extends WireMessage
{

    public EventRecord()
    {
        clear();
    }

    /**
     * Returns one lazily created, shared zero-length array, built at most once under Locks.LOCK.
     */
    public static EventRecord[] emptyArray()
    {
        if (emptyCache == null)
        {
            synchronized (Locks.LOCK)
            {
                if (emptyCache == null)
                {
                    emptyCache = new EventRecord[0];
                }
            }
        }
        return emptyCache;
    }

    public EventRecord clear()
    {
        startTime = 0L;
        endTime = 0L;
        count = 0;
        eventName = "";
        // payload and checksum start as WireUtil.EMPTY_BYTES, the value writeTo compares against
        // to decide whether to emit them.
        payload = WireUtil.EMPTY_BYTES;
        source = null;
        paramSet = null;
        sessionId = "";
        keyValue = null;
        priority = 0;
        type = 0;
        // state and flags default to -1 rather than 0, so writeTo skips them only at -1 and a
        // value of 0 is transmitted.
        state = -1;
        checksum = WireUtil.EMPTY_BYTES;
        flags = -1;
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
        // These three fields are written even when they are zero.
        codedoutput.writeInt64(1, startTime);
        codedoutput.writeInt64(2, endTime);
        codedoutput.writeInt32(3, count);
        if (!eventName.equals(""))
        {
            codedoutput.writeString(4, eventName);
        }
        // Arrays.equals compares contents, so any array with the same contents as EMPTY_BYTES is
        // skipped, not only the shared instance.
        if (!Arrays.equals(payload, WireUtil.EMPTY_BYTES))
        {
            codedoutput.writeBytes(5, payload);
        }
        if (source != null)
        {
            codedoutput.writeMessage(6, source);
        }
        if (paramSet != null)
        {
            codedoutput.writeMessage(7, paramSet);
        }
        if (!sessionId.equals(""))
        {
            codedoutput.writeString(8, sessionId);
        }
        if (keyValue != null)
        {
            codedoutput.writeMessage(9, keyValue);
        }
        if (priority != 0)
        {
            codedoutput.writeInt32(10, priority);
        }
        if (type != 0)
        {
            codedoutput.writeEnum(12, type);
        }
        if (state != -1)
        {
            codedoutput.writeEnum(13, state);
        }
        if (!Arrays.equals(checksum, WireUtil.EMPTY_BYTES))
        {
            codedoutput.writeBytes(14, checksum);
        }
        if (flags != -1)
        {
            codedoutput.writeEnum(15, flags);
        }
        super.writeTo(codedoutput);
    }

    public EventRecord readFields(BitmapPool bitmappool)
    {
        do
        {
            int i = bitmappool.readTag();
            switch (i)
            {
            case 0:
                return this;
            case 8:
                startTime = bitmappool.readInt64();
                break;
            case 16:
                endTime = bitmappool.readInt64();
                break;
            case 24:
                count = bitmappool.readInt32();
                break;
            case 34:
                eventName = bitmappool.readString();
                break;
            case 42:
                payload = bitmappool.readBytes();
                break;
            // Nested messages are read into the existing object when one is present, so repeated
            // occurrences merge instead of replacing each other.
            case 50:
                if (source == null)
                {
                    source = new Source();
                }
                bitmappool.readMessage(source);
                break;
            case 58:
                if (paramSet == null)
                {
                    paramSet = new ParamSet();
                }
                bitmappool.readMessage(paramSet);
                break;
            case 66:
                sessionId = bitmappool.readString();
                break;
            case 74:
                if (keyValue == null)
                {
                    keyValue = new KeyValue();
                }
                bitmappool.readMessage(keyValue);
                break;
            case 80:
                priority = bitmappool.readInt32();
                break;
            case 96:
            {
                // type accepts only 0 or 1; any other enum value is dropped and type keeps its
                // previous value.
                int j = bitmappool.readEnum();
                switch (j)
                {
                case 0:
                case 1:
                    type = j;
                    break;
                }
                break;
            }
            case 104:
            {
                // state accepts -1, 0 and 1; other values are ignored the same way.
                int k = bitmappool.readEnum();
                switch (k)
                {
                case -1:
                case 0:
                case 1:
                    state = k;
                    break;
                }
                break;
            }
            case 114:
                checksum = bitmappool.readBytes();
                break;
            case 120:
            {
                // flags uses the same accepted set as state, -1, 0 and 1.
                int l = bitmappool.readEnum();
                switch (l)
                {
                case -1:
                case 0:
                case 1:
                    flags = l;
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
        // The base size plus the three always-written fields, matching writeTo.
        int i = super.computeSerializedSize() + CodedOutput.computeInt64Size(1, startTime) + CodedOutput.computeInt64Size(2, endTime) + CodedOutput.computeInt32Size(3, count);
        if (!eventName.equals(""))
        {
            i += CodedOutput.computeStringSize(4, eventName);
        }
        if (!Arrays.equals(payload, WireUtil.EMPTY_BYTES))
        {
            i += CodedOutput.computeBytesSize(5, payload);
        }
        if (source != null)
        {
            i += CodedOutput.computeMessageSize(6, source);
        }
        if (paramSet != null)
        {
            i += CodedOutput.computeMessageSize(7, paramSet);
        }
        if (!sessionId.equals(""))
        {
            i += CodedOutput.computeStringSize(8, sessionId);
        }
        if (keyValue != null)
        {
            i += CodedOutput.computeMessageSize(9, keyValue);
        }
        if (priority != 0)
        {
            i += CodedOutput.computeInt32Size(10, priority);
        }
        if (type != 0)
        {
            i += CodedOutput.computeEnumSize(12, type);
        }
        if (state != -1)
        {
            i += CodedOutput.computeEnumSize(13, state);
        }
        if (!Arrays.equals(checksum, WireUtil.EMPTY_BYTES))
        {
            i += CodedOutput.computeBytesSize(14, checksum);
        }
        if (flags != -1)
        {
            i += CodedOutput.computeEnumSize(15, flags);
        }
        return i;
    }

    private static volatile EventRecord emptyCache[];
    public long startTime;
    public long endTime;
    public int count;
    public String eventName;
    public byte payload[];
    public Source source;
    public ParamSet paramSet;
    public String sessionId;
    public KeyValue keyValue;
    public int priority;
    public int type;
    public int state;
    public byte checksum[];
    public int flags;
}
