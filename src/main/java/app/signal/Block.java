/*
 * Block holds an ordered list of flow items and a mode byte. Reading and writing store the mode,
 * the item count and then the items, in one of two formats chosen by the stream's version byte.
 * When run, a positive mode is first reported to GameMain.adjustBusy, and then the same Node2 is
 * passed to each item in order.
 */
package app.signal;

import app.math.ObjectCodec;
import shapes.contract.Persistable;
import app.event.Listener;
import app.game.GameMain;
import app.io.FormatException;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * block of flow operators looks like: <br>
 * { <br>
 * flow_element <br>
 * ... <br>
 * flow_element <br>
 * } <br>
 */
public class Block implements Listener
{
	public byte mode = 1;

	Vector items;
	final Hashtable lookup;

	public Block()
	{
		lookup = new Hashtable();
		items = new Vector();
	}

	public void add(Persistable p)
	{
		items.addElement(p);
	}

	public void read(RecordReader dis) throws IOException
	{
		// Clears old items first so that reading into a reused Block replaces its contents rather
		// than appending to them.
		items.removeAllElements();
		mode = dis.readByte();
		int n = dis.readInt();

		// Check flow version
		byte version = dis.version;
		// Versions below 0x13 store bare Call records without a type prefix, so each one is read
		// into a new Call. From 0x13 on, each item carries a prefix that ObjectCodec.readPrefixed
		// uses to pick its type.
		if (version < 0x13)
		{
			// Load a Vector of calls
			for (int i = 0; i < n; i++)
			{
				Call p = new Call();
				p.readFrom(dis);
				add(p);
			}
		} else
		{
			for (int i = 0; i < n; i++)
			{
				Persistable command = ObjectCodec.readPrefixed(dis);
				add(command);
			}
		}
	}

	public void write(RecordWriter dos) throws IOException
	{
		Limits.cap();
		Limits.reflect(Limits.threshold);
		dos.writeByte(mode);
		dos.writeInt(items.size());

		// Check flow version
		byte version = dos.version;
		if (version < 0x13)
		{
			// Write Calls
			for (int i = 0; i < items.size(); i++)
			{
				Persistable p = (Persistable) (items.elementAt(i));

				// The old format can only hold Calls, so any other item throws FormatException. By
				// then the mode and count are already written.
				if (!(p instanceof Call))
					throw new FormatException(
							"\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd 19 \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!");

				Call call = (Call) p;
				call.writeTo(dos);
			}
		} else
		{
			// Write Flow Operators
			for (int i = 0; i < items.size(); i++)
			{
				Persistable command = (Persistable) (items.elementAt(i));
				ObjectCodec.writePrefixed(dos, command);
			}
		}
	}

	@Override
	public void accept(Node2 n)
	{
		Limits.reflect(Limits.threshold);
		// A mode of zero or below skips the busy adjustment.
		if (mode > 0)
		{
			GameMain.instance.adjustBusy(mode);
		}

		// Every item receives the same Node2, so a value one item leaves in it is seen by the
		// items after it.
		for (int i = 0; i < items.size(); i++)
		{
			Persistable l = (Persistable) (items.elementAt(i));
			l.accept(n);
		}
	}

	@Override
	public String toString()
	{
		String res = "{\n";

		int count = items.size();
		for (int i = 0; i < count; i++)
		{
			res += "        " + items.elementAt(i).toString() + "\n";
		}

		res += "    }\n";
		return res;
	}
}
