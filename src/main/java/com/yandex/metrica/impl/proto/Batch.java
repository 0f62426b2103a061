/*
 * Wraps a timestamp, an optional Header and a list of EventRecord messages as one encodable
 * message. writeTo always emits the timestamp, then the header when it is set, then each non-null
 * record, and computeSerializedSize follows the same order and conditions. readFields merges into
 * the current state: a header is read into the existing instance when there is one, and records
 * are appended.
 */
package com.yandex.metrica.impl.proto;

import java.io.UnsupportedEncodingException;

public final class Batch
    extends WireMessage
{

    public Batch()
    {
        clear();
    }

    /**
     * Lazily creates one shared zero-length array using double-checked locking on Locks.LOCK. The
     * volatile field makes an array stored inside the lock visible to threads that find it
     * non-null without locking, and every call after the first returns the same instance.
     */
    public static Batch[] emptyArray()
    {
        if (emptyCache == null)
        {
            synchronized (Locks.LOCK)
            {
                if (emptyCache == null)
                {
                    emptyCache = new Batch[0];
                }
            }
        }
        return emptyCache;
    }

    public Batch clear()
    {
        timestamp = 0L;
        header = null;
        records = EventRecord.emptyArray();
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
        // Unlike the conditional fields, the timestamp is written even when it is 0.
        codedoutput.writeInt64(1, timestamp);
        if (header != null)
        {
            codedoutput.writeMessage(2, header);
        }
        if (records != null && records.length > 0)
        {
            int i = 0;
            while (i < records.length) 
            {
                EventRecord eventrecord = records[i];
                if (eventrecord != null)
                {
                    codedoutput.writeMessage(3, eventrecord);
                }
                i++;
            }
        }
        super.writeTo(codedoutput);
    }

    public Batch readFields(BitmapPool bitmappool)
    {
        do
        {
            int i = bitmappool.readTag();
            switch (i)
            {
            case 0:
                return this;
            case 8:
                timestamp = bitmappool.readInt64();
                break;
            case 18:
                // A second header occurrence is merged into the existing Header object instead of
                // replacing it.
                if (header == null)
                {
                    header = new Header();
                }
                bitmappool.readMessage(header);
                break;
            case 26:
            {
                // Tag 26 is field 3, length-delimited. New records go after the existing ones; the
                // loop consumes the repeated tag between records, and the last record is read
                // without consuming a tag so the outer loop sees the next field.
                int j = WireUtil.repeatedLength(bitmappool, 26);
                int k;
                EventRecord aeventrecord[];
                int l;
                if (records == null)
                {
                    k = 0;
                } else
                {
                    k = records.length;
                }
                aeventrecord = new EventRecord[k + j];
                if (k != 0)
                {
                    System.arraycopy(records, 0, aeventrecord, 0, k);
                }
                for (l = k; l < aeventrecord.length - 1; l++)
                {
                    aeventrecord[l] = new EventRecord();
                    bitmappool.readMessage(aeventrecord[l]);
                    bitmappool.readTag();
                }

                aeventrecord[l] = new EventRecord();
                bitmappool.readMessage(aeventrecord[l]);
                records = aeventrecord;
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
        // The timestamp is counted unconditionally, matching writeTo.
        int i = super.computeSerializedSize() + CodedOutput.computeInt64Size(1, timestamp);
        if (header != null)
        {
            i += CodedOutput.computeMessageSize(2, header);
        }
        if (records != null && records.length > 0)
        {
            int j = 0;
            while (j < records.length) 
            {
                EventRecord eventrecord = records[j];
                if (eventrecord != null)
                {
                    i += CodedOutput.computeMessageSize(3, eventrecord);
                }
                j++;
            }
        }
        return i;
    }

    private static volatile Batch emptyCache[];
    public long timestamp;
    public Header header;
    public EventRecord records[];
}
