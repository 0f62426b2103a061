/*
 * Five style kinds, each stored as a one-byte code equal to its index in byCode, so write followed
 * by read returns the same constant.
 */
package app.android;

import app.io.RecordReader;
import app.io.RecordWriter;

import java.io.IOException;

public enum StyleKind
{
	NULL(0),
	INNER(1),
	OUTER(2),
	SOLID(3),
	NORMAL(4);

	private final static StyleKind[] byCode = {NULL, INNER, OUTER, SOLID, NORMAL};

	int code;

	StyleKind( int code )
	{
		this.code = code;
	}

	public static StyleKind read( RecordReader r ) throws IOException
	{
		// A byte outside 0 to 4 makes this lookup throw ArrayIndexOutOfBoundsException.
		return byCode[r.readByte()];
	}

	public void write( RecordWriter r ) throws IOException
	{
		r.writeByte( code );
	}
}
