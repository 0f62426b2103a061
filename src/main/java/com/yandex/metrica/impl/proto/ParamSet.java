/*
 * Groups two repeated nested lists, items and tags, with a mode value, a title and an optional
 * Label into one encodable message. mode defaults to 2, so writeTo and computeSerializedSize skip
 * it only at 2 and a mode of 0 is transmitted. readFields merges: each occurrence of the item or
 * tag field appends to the matching array, and details reuses an existing Label.
 */
package com.yandex.metrica.impl.proto;

import java.io.UnsupportedEncodingException;

public final class ParamSet
    extends WireMessage
{

    public ParamSet()
    {
        clear();
    }

    public ParamSet clear()
    {
        // Both lists start from their types' emptyArray() results; the write and size loops also
        // accept null and then emit nothing.
        items = Item.emptyArray();
        tags = Tag.emptyArray();
        mode = 2;
        title = "";
        details = null;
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
        // Each non-null item becomes its own field-1 message, in array order; null slots are
        // skipped.
        if (items != null && items.length > 0)
        {
            int i = 0;
            while (i < items.length) 
            {
                Item item = items[i];
                if (item != null)
                {
                    codedoutput.writeMessage(1, item);
                }
                i++;
            }
        }
        // Tags are written the same way under field 2, after all items.
        if (tags != null && tags.length > 0)
        {
            for (int j = 0; j < tags.length; j++)
            {
                Tag tag = tags[j];
                if (tag != null)
                {
                    codedoutput.writeMessage(2, tag);
                }
            }

        }
        // The skip value here is 2, the clear() default, not 0.
        if (mode != 2)
        {
            codedoutput.writeEnum(3, mode);
        }
        if (!title.equals(""))
        {
            codedoutput.writeString(4, title);
        }
        if (details != null)
        {
            codedoutput.writeMessage(5, details);
        }
        super.writeTo(codedoutput);
    }

    public ParamSet readFields(BitmapPool bitmappool)
    {
        do
        {
            int i = bitmappool.readTag();
            switch (i)
            {
            case 0:
                return this;
            case 10:
            {
                // Tag 10 is field 1, length-delimited. l new items go after the i1 existing ones.
                // Example: with i1 = 1 and l = 2 the array gets 3 slots; slot 1 is read in the
                // loop, which then consumes the next item's tag, and slot 2 is read after the
                // loop, leaving the following tag for the outer loop.
                int l = WireUtil.repeatedLength(bitmappool, 10);
                int i1;
                Item aitem[];
                int j1;
                if (items == null)
                {
                    i1 = 0;
                } else
                {
                    i1 = items.length;
                }
                aitem = new Item[i1 + l];
                if (i1 != 0)
                {
                    System.arraycopy(items, 0, aitem, 0, i1);
                }
                for (j1 = i1; j1 < aitem.length - 1; j1++)
                {
                    aitem[j1] = new Item();
                    bitmappool.readMessage(aitem[j1]);
                    bitmappool.readTag();
                }

                aitem[j1] = new Item();
                bitmappool.readMessage(aitem[j1]);
                items = aitem;
                break;
            }
            case 18:
            {
                // Same append scheme for tags, under tag 18 (field 2, length-delimited).
                int j = WireUtil.repeatedLength(bitmappool, 18);
                int k;
                Tag atag[];
                int k1;
                if (tags == null)
                {
                    k = 0;
                } else
                {
                    k = tags.length;
                }
                atag = new Tag[k + j];
                if (k != 0)
                {
                    System.arraycopy(tags, 0, atag, 0, k);
                }
                for (k1 = k; k1 < atag.length - 1; k1++)
                {
                    atag[k1] = new Tag();
                    bitmappool.readMessage(atag[k1]);
                    bitmappool.readTag();
                }

                atag[k1] = new Tag();
                bitmappool.readMessage(atag[k1]);
                tags = atag;
                break;
            }
            case 24:
            {
                // Only 0, 1 and 2 are accepted; any other value leaves mode unchanged.
                int l1 = bitmappool.readEnum();
                switch (l1)
                {
                case 0:
                case 1:
                case 2:
                    mode = l1;
                    break;
                }
                break;
            }
            case 34:
                title = bitmappool.readString();
                break;
            case 42:
                // A repeated details field merges into the existing Label instead of replacing it.
                if (details == null)
                {
                    details = new Label();
                }
                bitmappool.readMessage(details);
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
        // Mirrors writeTo: same fields, same skip conditions, including the mode != 2 test.
        int i = super.computeSerializedSize();
        if (items != null && items.length > 0)
        {
            int j = 0;
            while (j < items.length) 
            {
                Item item = items[j];
                if (item != null)
                {
                    i += CodedOutput.computeMessageSize(1, item);
                }
                j++;
            }
        }
        if (tags != null && tags.length > 0)
        {
            for (int k = 0; k < tags.length; k++)
            {
                Tag tag = tags[k];
                if (tag != null)
                {
                    i += CodedOutput.computeMessageSize(2, tag);
                }
            }

        }
        if (mode != 2)
        {
            i += CodedOutput.computeEnumSize(3, mode);
        }
        if (!title.equals(""))
        {
            i += CodedOutput.computeStringSize(4, title);
        }
        if (details != null)
        {
            i += CodedOutput.computeMessageSize(5, details);
        }
        return i;
    }

    public Item items[];
    public Tag tags[];
    public int mode;
    public String title;
    public Label details;
}
