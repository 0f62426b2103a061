/*
 * Marker is a numbered step that forwards each node to its body when one is set. Only the index is
 * stored, so readFrom never restores a body. Equality and hashing use the index alone.
 */
package app.signal;

import shapes.contract.Persistable;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import java.io.IOException;

/**
 * Numbered marker that forwards events to its body when one is set.
 */
public class Marker implements Persistable
{
	int index;
	Persistable body = null;

	public Marker()
	{
		index = index;
	}

	@Override
	public void accept(Node2 n)
	{
		// Without a body the node passes through untouched.
		if (body != null)
			this.body.accept(n);
	}

	@Override
	public void readFrom(RecordReader dis) throws IOException
	{
		index = dis.readInt();
	}

	@Override
	public void writeTo(RecordWriter dos) throws IOException
	{
		dos.writeInt(index);
		Object.class.hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		// Comparing exact classes means an instance of a subclass is never equal to a plain Marker
		// with the same index.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		Marker other = (Marker) obj;
		if (index != other.index)
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		return index;
	}

}
