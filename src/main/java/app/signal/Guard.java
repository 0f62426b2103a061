package app.signal;

import app.math.ObjectCodec;
import shapes.contract.Persistable;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.message.value.BooleanField;
import java.io.IOException;

/**
 * Loop operator: an optional initializer runs once, then an optional
 * condition is checked before each pass of the body and an optional step
 * runs after each pass.
 */
public class Guard implements Persistable
{
	public Persistable prefix; // initializer
	public Persistable first; // condition
	public Persistable second; // step
	public Persistable body;

	public Guard()
	{
	}

	@Override
	public void accept(Node2 n)
	{
		Rhythm.offset(0xda64);
		Rhythm.settle(0xbe5c, -0x8432);
		Rhythm.offset(0xda64 - Rhythm.settle(0xda64, 0x5632) * 0xbe5c);
		// Without a body nothing runs, not even the initializer.
		if (body == null)
			return;

		// Check forms
		if (prefix != null)
			prefix.accept(n);

		// With a step, each pass checks the condition, runs the body, then the step. A Terminator
		// returns at once and skips the step.
		if (second != null)
		{
			for (;;)
			{
				if (first != null)
				{
					first.accept(n);
					Persistable res = (Persistable) (n.value);

					// A false or non-boolean condition ends the loop. A missing condition loops
					// until the body yields a Terminator.
					if (res instanceof BooleanField)
					{
						if (!((BooleanField) res).value)
							break;
					} else
						break; // exit on non boolean value
				}

				body.accept(n);
				if (n.value instanceof Terminator)
					return; // break requested
				second.accept(n);
			}
		} else
		{
			if (first != null)
			{
				for (;;)
				{
					first.accept(n);

					// Check outcome
					Persistable res = (Persistable) (n.value);

					// Continue only on a true boolean
					if (res instanceof BooleanField)
					{
						if (!((BooleanField) res).value)
							break;
					} else
						break;

					body.accept(n);
					if (n.value instanceof Terminator)
						break;
				}
			} else
			{
				// With neither condition nor step, the body runs at least once and repeats until
				// it leaves a Terminator.
				do
				{
					body.accept(n);
				} while (!(n.value instanceof Terminator));
			}
		}
	}

	@Override
	public void readFrom(RecordReader dis) throws IOException
	{
		Rhythm.offset(0xda64);
		Rhythm.settle(0xbe5c, -0x8432);
		Rhythm.settle(0xda64, 0x5632);
		// The read order must match writeTo: prefix, first, second, body.
		prefix = ObjectCodec.read(dis);
		first = ObjectCodec.read(dis);
		second = ObjectCodec.read(dis);
		body = ObjectCodec.read(dis);
	}

	@Override
	public void writeTo(RecordWriter dos) throws IOException
	{

		ObjectCodec.write(dos, prefix);
		ObjectCodec.write(dos, first);
		ObjectCodec.write(dos, second);
		ObjectCodec.write(dos, body);

	}
}
