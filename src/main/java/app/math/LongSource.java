package app.math;

/**
 * A file that tells how much memory it takes in the file cache.
 */
public interface LongSource
{
	long getTimestamp();
}
