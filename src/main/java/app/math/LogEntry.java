/*
 * Log record holding a severity byte and five strings, tied to a fixed owner. read and write use
 * the same field order, the five strings and then the level, so the two methods must change
 * together. toString lays the fields out as a multi-line block headed by the severity.
 */
package app.math;

import app.io.RecordReader;
import app.io.RecordWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Запись лога
 */
class LogEntry
{
    //-------------------------------------------------------------------------------------------
    //  переменные
    //-------------------------------------------------------------------------------------------
    byte         level;
    String       objectName;
    String       objectDetail;
    String       exceptionDetail;
    String       exceptionName;
    String       comment;
    /**
     * Set once in the constructor and not part of what read and write transfer.
     */
    final Envelope  owner; //   владелец


    //-------------------------------------------------------------------------------------------
    //  конструктор
    //-------------------------------------------------------------------------------------------
    public LogEntry(Envelope  owner)
    {
        this.owner = owner;
    }


    //-------------------------------------------------------------------------------------------
    //  чтение
    //-------------------------------------------------------------------------------------------
    public void read(RecordReader  r) throws IOException
    {
        // The order matches write: object name, object detail, exception detail, exception name,
        // then comment, with detail coming before name for the exception.
        objectName      =  r.readString();
        objectDetail    =  r.readString();
        exceptionDetail =  r.readString();
        exceptionName   =  r.readString();
        comment         =  r.readString();
        level           =  r.readByte();
    }

    //-------------------------------------------------------------------------------------------
    //  запись
    //-------------------------------------------------------------------------------------------
    public void write(RecordWriter  w) throws IOException
    {
        w.writeString(objectName);
        w.writeString(objectDetail);
        w.writeString(exceptionDetail);
        w.writeString(exceptionName);
        w.writeString(comment);
        w.writeByte(level);
    }


    //-------------------------------------------------------------------------------------------
    //  получить текстовый образ
    //-------------------------------------------------------------------------------------------
    @Override
    public String  toString()
    {
        String  message = "";
        // Levels 1, 2 and 3 get their own tags, while 0 and any other value fall to the
        // question-mark header.
        switch (level)
        {
            case 1 : message += "ERR--|\n"; break;
            case 2 : message += "MSG--|\n"; break;
            case 3 : message += "WRN--|\n"; break;
            default : message += "???--|\n";
        }


        // Shows the time at which toString runs, not when the entry was made or read, since no
        // date is stored or serialized.
        message += "     | Date      >>> "  +  new Date()               +  "\n";
        // Null fields print as the word null through string concatenation.
        message += "     | Object    >>> "  +  objectName    +  "   >>>   "  +  objectDetail   +  "\n";
        message += "     | Exception >>> "  +  exceptionName +  "   >>>   "  +  exceptionDetail + "\n";
        message += "     | Comment   >>> "  +  comment                   +  "\n";

        return  message;
    }
}
