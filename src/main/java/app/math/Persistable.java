package app.math;

import app.io.RecordReader;
import app.io.RecordWriter;

import java.io.IOException;

/**
 * Something that is read from and written to a record stream.
 */
public interface Persistable
{
	void readFrom(RecordReader reader) throws IOException;

	void writeTo(RecordWriter writer) throws IOException;
}
