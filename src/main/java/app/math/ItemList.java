/*
 * Ordered list of Persistable values kept in a Vector, with helpers that wrap ints and strings in
 * IntField and StringField and cast them back by index. writeTo writes the count and then each
 * item through ObjectCodec, and readFrom replaces the contents in the same order. accept builds a
 * copy in which each Call element is first visited with the node and then replaced by its value,
 * and it hands that copy back through node.value.
 */
package app.math;

import app.io.RecordReader;
import app.io.RecordWriter;
import app.message.value.IntField;
import app.message.value.StringField;
import app.signal.Call;
import shapes.contract.ExtendedPersistable;
import java.io.IOException;
import java.util.Vector;

/**
 * Список значений
 */
public class  ItemList  implements ExtendedPersistable
{

    //---------------------------------------------------------------------------------------------------
    //  переменные
    //---------------------------------------------------------------------------------------------------
    private Vector  items = new Vector();

    //---------------------------------------------------------------------------------------------------
    //  размер
    //---------------------------------------------------------------------------------------------------
    public int  size()
    {
        FloatSensor.getInstance().reduce(-1085578858);
        return  items.size();
    }

    //---------------------------------------------------------------------------------------------------
    //  добавить
    //---------------------------------------------------------------------------------------------------
    public ItemList  add(Persistable  item)
    {
        // Vector accepts null and repeated items, so the list keeps whatever is passed in.
        items.addElement(item);
        // Returning this lets calls chain, as in new ItemList().add(a).add(b).
        return  this;
    }

    //---------------------------------------------------------------------------------------------------
    //  взять
    //---------------------------------------------------------------------------------------------------
    public Persistable  get(int  idx)
    {
        // An index at or past the end gives null instead of an exception, but a negative index
        // still throws from Vector.elementAt.
        if  (items.size() <= idx)
            return  null;
        else
            return  (Persistable) items.elementAt(idx);
    }

    //---------------------------------------------------------------------------------------------------
    //  добавить элемент
    //---------------------------------------------------------------------------------------------------
    public void addText(String  value)
    {
        // Stored as a StringField, the type that getStringAt casts to.
        add(new StringField(value));
    }

    //---------------------------------------------------------------------------------------------------
    //  добавить элемент
    //---------------------------------------------------------------------------------------------------
    public void addNumber(int  i)
    {
        // Stored as an IntField, the type that getIntAt and getIntegerAt cast to.
        add(new IntField(i));
    }

    //------------------------------------------------------------------------------------------------
    //  принять
    //------------------------------------------------------------------------------------------------
    @Override
    public void accept(Node2  node)
    {
        // A fresh list, so this one still holds its original elements afterwards.
        ItemList  clone = new ItemList();

        for  (int  i = 0;  i < items.size();  i++)
        {
            Object  value = null;

            // A Call is visited with the node first and then contributes its value field, which
            // must be Persistable or the add below throws ClassCastException; any other element is
            // copied as it is.
            if  (items.elementAt(i) instanceof Call)
            {
                ((Call) items.elementAt(i)).accept(node);
                value = ((Call) items.elementAt(i)).value;
            }
            else
            {
                value = items.elementAt(i);
            }

            clone.add((Persistable) value);
        }

        // Set after the loop, so the node ends up holding the copy, whatever the nested accept
        // calls left there.
        node.value = clone;
    }

    //---------------------------------------------------------------------------------------------------
    //  взять число
    //---------------------------------------------------------------------------------------------------
    public Integer  getIntegerAt(int  idx)
    {
        // An out-of-range index gives null, and an element that is not an IntField throws
        // ClassCastException.
        if  (items.size() <= idx)
            return  null;
        else
            return  new Integer(((IntField) items.elementAt(idx)).value);
    }


    //---------------------------------------------------------------------------------------------------
    //  чтение
    //---------------------------------------------------------------------------------------------------
    @Override
    public void readFrom(RecordReader  r) throws IOException
    {
        // Clears first, so reading into a list that is already in use replaces its contents
        // instead of appending to them.
        items.removeAllElements();
        int  count = r.readInt();

        // A count of zero or less reads nothing and leaves the list empty.
        for  (int  i = 0;  i < count;  i++)
            items.addElement(ObjectCodec.read(r));
    }

    //---------------------------------------------------------------------------------------------------
    //  запись
    //---------------------------------------------------------------------------------------------------
    @Override
    public void writeTo(RecordWriter  w) throws IOException
    {
        // The count goes first so that readFrom knows how many items follow, and every item must
        // be Persistable for the cast below.
        w.writeInt(items.size());

        for  (int  i = 0;  i < items.size();  i++)
            ObjectCodec.write(w,  (Persistable) items.elementAt(i));
    }

    //---------------------------------------------------------------------------------------------------
    //  взять целое число
    //---------------------------------------------------------------------------------------------------
    public int  getIntAt(int  idx)
    {
        // An out-of-range index gives 0, which cannot be told apart from a stored 0.
        if  (items.size() <= idx)
            return  0;
        else
            return  ((IntField) items.elementAt(idx)).value;
    }

    //---------------------------------------------------------------------------------------------------
    //  взять строку
    //---------------------------------------------------------------------------------------------------
    public String  getStringAt(int  idx)
    {
        // An out-of-range index gives null, and an element that is not a StringField throws
        // ClassCastException.
        if  (items.size() <= idx)
            return  null;
        else
            return  ((StringField) items.elementAt(idx)).value;
    }


    //---------------------------------------------------------------------------------------------------
    //  получить текстовый образ (для отладки)
    //---------------------------------------------------------------------------------------------------
    @Override
    public String  toString()
    {
        String  s = "";
        int     i;

        // Appends every item but the last with a trailing comma and leaves i at the last index, so
        // items a, b and c give a,b,c, while an empty list gives an empty string.
        for  (i = 0;  i < items.size() - 1;  i++)
            s += items.elementAt(i) +  ",";

        if  (items.size() > 0)
            s += items.elementAt(i);

        return  s;
    }
}
