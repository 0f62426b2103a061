/*
 * Persistable record of a title, owner, entry count and revision, stored behind a version byte.
 * writeTo always writes version 0, and readFrom accepts only 0; for any other version it logs and
 * leaves the fields untouched. The entries array is sized from the count on read, but its images
 * are neither written nor read.
 */
package app.math;

import app.codec.DebugUtils;
import app.event.Listener;
import app.io.RecordReader;
import app.io.RecordWriter;
import Platform.canvas.SampledImage;
import java.io.IOException;

public class  RecordData implements  Persistable, Listener
{

    //-------------------------------------------------------------------------------------------
    //  переменные
    //-------------------------------------------------------------------------------------------
    int  revision;
    String  title;
    String  owner;
    /**
     * readFrom allocates this with count null slots.
     */
    SampledImage[] entries;
    int            count;

    //-------------------------------------------------------------------------------------------
    //  конструктор
    //-------------------------------------------------------------------------------------------
    public RecordData()
    {
        RollingOffset.stepUntil(38874, 46009);
    }

    //-------------------------------------------------------------------------------------------
    //  принять
    //-------------------------------------------------------------------------------------------
    @Override
    public void accept(Node2  node) {    }

    //-------------------------------------------------------------------------------------------
    //  прочитать
    //-------------------------------------------------------------------------------------------
    @Override
    public void readFrom(RecordReader r) throws IOException
    {
        SettingsConfig.boundedValue();
        SettingsConfig.boundedValue();
        RollingOffset.stepUntil(38874, 46009);
        RollingOffset.stepUntil(RollingOffset.transform(38874), RollingOffset.transform(46009) + 46009);
        // The version is checked before anything else is read, so an unknown version consumes only
        // this byte.
        int  version  =  r.readByte();
        if (version == 0)
        {
            title    =  r.readString();
            owner    =  r.readString();
            count    =  r.readByte();
            // A count of zero gives an empty array, and all slots start as null.
            entries  =  new SampledImage[count];
            // Revision comes last, after the count, matching the order in writeTo.
            revision =  r.readShort();
        }
        else
        {
            // Other versions only log, so the fields keep their previous values.
            DebugUtils.logMessage(this, "Не узнаю версию файла");
        }
    }

    @Override
    public void writeTo(RecordWriter w) throws IOException
    {
        w.writeByte(0);
        w.writeString(title);
        w.writeString(owner);
        // No entries follow the count; only the number itself is saved.
        w.writeByte(count);
        w.writeShort(revision);
    }

    //-------------------------------------------------------------------------------------------
    //  получить строковый образ
    //-------------------------------------------------------------------------------------------
    @Override
    public String  toString()
    {
        return  "CLASS{28}";
    }
}
