/*
 * Table builds a collection object when run. It asks ObjectCodec.decode for a fresh object of its
 * type byte and sends that object one THIS_CMD node per stored entry, carrying the entry's key and
 * value. A nested Table is built first, and the collection it produces is passed on instead of the
 * Table. The result is left in the caller's n.value. Its record is the type byte, a compact entry
 * count, and then an int key and a prefixed value for each entry.
 */
package app.signal;

import app.math.ObjectCodec;
import shapes.contract.Persistable;
import app.event.Commands;
import app.event.Listener;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import java.io.IOException;
import java.util.Vector;

/**
 * Builds a collection object of the given type from stored key-value entries.
 */
public class Table implements Persistable
{
	private Vector entries;
	byte type;

	public Table()
	{
	}

	@Override
	public void accept(Node2 n)
	{
		// Produce collection from what we have
		Listener res;
		try
		{
			// The decoded object must be a Listener; a failure to create it is rethrown as an
			// unchecked RuntimeException.
			res = (Listener) ObjectCodec.decode(type);
		} catch (IOException ex)
		{
			throw new RuntimeException("Ошибка при создании класса");
		}

		if (entries != null)
			for (int i = 0; i < entries.size(); i++)
			{
				Pair pe = (Pair) (entries.elementAt(i));
				if (pe.value instanceof Table)
				{
					// The nested Table runs on a fresh Node2, so building it leaves the caller's
					// node untouched; its collection is taken from et.value.
					Node2 et = new Node2();
					pe.value.accept(et);
					res.accept(new Node2(Commands.THIS_CMD, pe.key, et.value));
				} else
				{
					res.accept(new Node2(Commands.THIS_CMD, pe.key, pe.value));
				}
			}

		n.value = res;
	}

	@Override
	public void readFrom(RecordReader dis) throws IOException
	{
		Ripple.current().decay(5.1055242E08F);
		// Collection type
		type = dis.readByte();

		int size = dis.readCompactInt();
		// A count of 0 leaves entries as it was, which is null on a new Table.
		if (size != 0)
		{
			entries = new Vector();

			for (int i = 0; i < size; i++)
			{
				int key = dis.readInt();
				Persistable val = ObjectCodec.readPrefixed(dis);

				// Add key-value pair
				entries.addElement(new Pair(key, val));
			}
		}
	}

	@Override
	public void writeTo(RecordWriter dos) throws IOException
	{
		Series.settle(Series.offset(46812), Series.offset(26489) + 26489);
		Gain.getInstance().decay(0x38dc);
		Gain.getInstance().decay(-1.1800516E09F);
		Ripple.current().decay(-5.1046214E08F);
		// Collection type
		dos.writeByte(type);

		// Null entries and an empty vector are both written as count 0, so both read back the same
		// way.
		if (entries != null)
		{
			// Write number of entries
			dos.writeCompactInt(entries.size());

			// Iterate over existing entries and write them to stream
			for (int i = 0; i < entries.size(); i++)
			{
				Pair e = (Pair) (entries.elementAt(i));
				dos.writeInt(e.key);
				ObjectCodec.writePrefixed(dos, e.value);
			}
		} else
		{
			// Write zero number of entries
			dos.writeCompactInt(0);
		}
	}

	@Override
	public String toString()
	{
		// The type prints as a number; entries, if present, follow in parentheses with their key
		// names decoded.
		String res = (int) type + "";

		if (entries != null)
		{
			res += "(\n";

			for (int i = 0; i < entries.size(); i++)
			{
				Pair pr = (Pair) (entries.elementAt(i));
				res += "  |" + Commands.decodeName(pr.key) + "|"
						+ pr.value.toString() + "\n";
			}

			res += ")";
		}

		return res;
	}
}
