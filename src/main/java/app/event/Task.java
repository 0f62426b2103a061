package app.event;

import app.io.CountingReader;
import app.io.CountingWriter;

/**
 * A transport: the two byte streams of one connection to the server.
 */
public abstract class Task
{
	/** Input side, null while not connected. */
	public CountingReader callback;

	/** Output side, null while not connected. */
	public CountingWriter output;

	/** Drops the connection; reason tells why. */
	public abstract void disconnect(int reason);

	/** @return true while both streams are open */
	public abstract boolean isReady();
}
