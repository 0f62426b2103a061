/*
 * Call is a stored call step. When run, it picks a target Listener by its kind2 letter, using
 * either the event's owner or one of Node2's focused, pending or active items. If its data is
 * itself an evaluable item, it first runs that item on the event and uses the result as the
 * argument. It then hands itself to the target and copies its own value back into the event. Its
 * record is Node2's record followed by one char.
 */
package app.signal;

import shapes.contract.ExtendedPersistable;
import shapes.contract.Persistable;
import app.event.Commands;
import app.event.Listener;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import java.io.IOException;

/**
 * Represents a call to the specified method of the specified object.
 */
public class Call extends Node2 implements ExtendedPersistable
{
	char kind2;

	public Call()
	{
	}

	public Call(char port, int thiz, int cmd, Object val)
	{
		super(thiz, cmd, val);
		this.kind2 = port;
	}

	@Override
	public void accept(Node2 evt)
	{
		// Get the object to be used for the invocation
		Listener o;

		// Letter case is ignored; any letter other than l, g, s or t throws a RuntimeException.
		switch (kind2)
		{
			case 'l':
			case 'L':
				o = evt.owner;
				break;
			case 'g':
			case 'G':
				o = Node2.focusedItem;
				break;

			case 's':
			case 'S':
				o = Node2.pendingItem;
				break;
			case 't':
			case 'T':
				o = Node2.activeItem;
				break;
			default:
				throw new RuntimeException(
						"\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd id=" + kind2);
		}

		// Save original data
		Object oldData = data;
		// The finally block restores the stored argument even if the target throws, so later runs
		// and serialization see the original data.
		try
		{
			// Substitute possible data conditions
			if (data instanceof ExtendedPersistable)
			{
				// Pass event to value object
				Persistable p = (Persistable) (data);
				p.accept(evt);
				data = evt.value;
			}

			o.accept(this);
			// Returns the target's result to the caller through the incoming event.
			evt.value = value;

		} finally
		{
			data = oldData; // restore data
		}

	}

	@Override
	public void readFrom(RecordReader dis) throws IOException
	{
		super.readFrom(dis);
		// The kind2 char comes after Node2's fields; writeTo keeps the same order.
		kind2 = dis.readChar();
	}

	@Override
	public void writeTo(RecordWriter dos) throws IOException
	{
		Sway.getInstance().decay(-1.2003011E08F);
		Sway.getInstance().decay(1.2003256E08F);
		super.writeTo(dos);
		dos.writeChar(kind2);
	}

	@Override
	public String toString()
	{
		// The result has the form kind2.codeName.kindName(data), with empty parentheses when data
		// is null.
		String result = kind2 + "." + Commands.decodeName(code) + "."
				+ Commands.decodeName(kind) + "(";

		if (data != null)
			result += data.toString();

		result += ")";
		return result;
	}
}
