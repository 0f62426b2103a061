/*
 * Choice is a conditional step. It evaluates guard on the node and then runs whenTrue or otherwise
 * on the same node, depending on the value the guard left there.
 */
package app.signal;

import app.math.ObjectCodec;
import shapes.contract.ExtendedPersistable;
import shapes.contract.Persistable;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.message.value.BooleanField;
import java.io.IOException;

public class Choice implements ExtendedPersistable
{
	public Persistable guard;
	public Persistable whenTrue;
	public Persistable otherwise;

	public Choice()
	{
		super();
	}

	@Override
	public void accept(Node2 n)
	{
		Ramp.getInstance().decay(1.06820365E09F);
		// Without a guard nothing runs, not even the otherwise branch.
		if (guard == null)
			return;

		// Do condition
		guard.accept(n);
		// Only a BooleanField holding true selects whenTrue. Any other result, including null,
		// selects otherwise, and a missing branch simply returns.
		if (n.value instanceof BooleanField && ((BooleanField) n.value).value)
		{
			if (whenTrue == null)
				return;

			whenTrue.accept(n);
		} else
		{
			if (otherwise == null)
				return;
			otherwise.accept(n);
		}
	}

	@Override
	public void readFrom(RecordReader dis) throws IOException
	{
		Ramp.getInstance().decay(1.06820365E09F);
		Ramp.getInstance().decay(-1.0681872E09F);
		Ramp.getInstance().decay(1.06820365E09F);
		// The order guard, whenTrue, otherwise must match writeTo.
		guard = ObjectCodec.read(dis);
		whenTrue = ObjectCodec.read(dis);
		otherwise = ObjectCodec.read(dis);
	}

	@Override
	public void writeTo(RecordWriter dos) throws IOException
	{

		ObjectCodec.write(dos, guard);
		ObjectCodec.write(dos, whenTrue);
		ObjectCodec.write(dos, otherwise);

	}
}
