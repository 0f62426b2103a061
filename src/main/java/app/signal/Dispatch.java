/*
 * Dispatch routes an event to the Block stored under the event's kind; kinds with no block are
 * ignored. The wrap helpers build a chain holding one single-item block under MOUSE_CLICK_CMD. Its
 * record is the branch count followed by key and block pairs.
 */
package app.signal;

import shapes.contract.Persistable;
import app.event.Commands;
import app.event.Listener;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.math.Storable;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Flow chain
 */
public class Dispatch implements Storable, Persistable, Step
{
	Hashtable branches;

	public static Dispatch wrap(char kind2, int code, int kind, Object data)
	{
		Block leaf = new Block();
		leaf.add(new Call(kind2, code, kind, data));

		Dispatch chain = new Dispatch();
		chain.addBranch(Commands.MOUSE_CLICK_CMD, leaf);

		return chain;
	}

	public static Dispatch wrap(Call call)
	{
		// A null call yields a null chain, not an empty one.
		if (call == null)
			return null;

		// Create block to hold the call
		Block leaf = new Block();
		leaf.add(call);

		Dispatch chain = new Dispatch();
		chain.addBranch(Commands.MOUSE_CLICK_CMD, leaf);

		return chain;
	}

	public void setMode(byte mode)
	{
		// Applies the mode to every branch block.
		for (Enumeration i = branches.elements(); i.hasMoreElements();)
		{
			Block bl = (Block) (i.nextElement());
			bl.mode = mode;
		}
	}

	public Dispatch()
	{
		branches = new Hashtable();
	}

	public void addBranch(int k, Block b)
	{
		// Adding under a key that is already present replaces the earlier block.
		branches.put(new Integer(k), b);
	}

	@Override
	public void accept(Node2 n)
	{
		Integer key = new Integer(n.kind);
		Object block = branches.get(key);
		if (block != null)
		{
			((Listener) block).accept(n);
		}
	}

	@Override
	public void readFrom(RecordReader dis) throws IOException
	{
		// Read number of branches
		branches = new Hashtable();
		int count = dis.readInt();

		for (int i = 0; i < count; i++)
		{
			// Read command key
			Integer key = new Integer(dis.readInt());

			Block b = new Block();
			// Each block reads its own mode, count and items, in the format set by the stream
			// version.
			b.read(dis);

			branches.put(key, b);
		}
	}

	@Override
	public void writeTo(RecordWriter dos) throws IOException
	{
		dos.writeInt(branches.size());

		// Hashtable key order is unspecified, so branches may be written in a different order than
		// they were added; reading does not depend on that order.
		for (Enumeration i = branches.keys(); i.hasMoreElements();)
		{
			Integer key = (Integer) (i.nextElement());
			dos.writeInt(key.intValue());

			Block b = (Block) (branches.get(key));
			b.write(dos);
		}
	}

	@Override
	public String toString()
	{
		String s = "{\n";

		for (Enumeration i = branches.keys(); i.hasMoreElements();)
		{
			Integer k = (Integer) (i.nextElement());
			s += "    " + Commands.decodeName(k.intValue())
					+ branches.get(k).toString();
		}

		s += "}";
		return s;
	}
}
