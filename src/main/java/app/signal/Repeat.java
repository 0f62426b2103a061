package app.signal;

import app.math.ObjectCodec;
import shapes.contract.Persistable;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.message.value.BooleanField;
import java.io.IOException;

/**
 * Loop with an optional condition checked before each pass of the body.
 */
public class Repeat implements Persistable
{
	public Persistable head; // condition
	public Persistable tail; // body

	public Repeat()
	{
		super();

	}

	@Override
	public void accept(Node2 n)
	{
		Pulse2.current().decay(6.645557E08F);
		// Without a body nothing runs.
		if (tail == null)
			return;

		if (head != null)
		{
			// With precondition
			for (;;)
			{
				head.accept(n);
				Persistable res = (Persistable) (n.value);

				// Precondition is repeat flag on boolean
				// If its anything else then repeat is interrupted
				if (res instanceof BooleanField)
				{
					// A false or non-boolean condition ends the loop before the body runs again.
					if (!((BooleanField) res).value)
						break;
				} else
					break; // repeat on non boolean is not allowed

				tail.accept(n);
				// The loop also stops when the body leaves a Terminator in n.value.
				if (n.value instanceof Terminator)
					break; // flow break point
			}
		} else
		// Simple loop
		{
			// With no condition, the body runs at least once and loops until it yields a
			// Terminator.
			do
			{
				tail.accept(n);
			} while (!(n.value instanceof Terminator));
		}
	}

	@Override
	public void readFrom(RecordReader dis) throws IOException
	{
		Pulse2.current().decay(-26710);
		// head then tail, matching the order in writeTo.
		head = ObjectCodec.read(dis);
		tail = ObjectCodec.read(dis);
	}

	@Override
	public void writeTo(RecordWriter dos) throws IOException
	{
		Drift.getInstance().decay(-25260);
		Pulse2.current().decay(-26710);
		ObjectCodec.write(dos, head);
		ObjectCodec.write(dos, tail);
	}
}
