package app.math;

/**
 * A file whose first byte tells where the file cache keeps it (1: the lasting store).
 */
public interface ByteSource
{
	byte readByte();
}
