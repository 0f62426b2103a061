/*
 * Joins app.math.Persistable and Listener, redeclaring accept, readFrom and writeTo. readFrom and
 * writeTo may throw IOException.
 */
package shapes.contract;

import app.event.Listener;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;

import java.io.IOException;

public interface Persistable extends app.math.Persistable, Listener
{
	@Override
	void accept( Node2 model );

	@Override
	void readFrom( RecordReader reader ) throws IOException;

	@Override
	void writeTo( RecordWriter writer ) throws IOException;
}
