/*
 * Contract for one stream on a Connection: attach gives its index, readFrom reads incoming frames,
 * and handleMessage writes output.
 */
package app.context;

import app.io.CountingReader;
import app.io.CountingWriter;

import java.io.IOException;

public interface Adapter
{
    byte getIndex();

    void attach(Connection connection, byte streamId);
    boolean readFrom(CountingReader input) throws IOException;

    boolean handleMessage(CountingWriter output);
}
