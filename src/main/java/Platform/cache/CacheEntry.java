package Platform.cache;

/**
 * An entry kept in memory by MemoryCache; timestamp is the last use.
 */
public class CacheEntry
{
	public final String key;
	public final byte[] data;
	public long timestamp = System.currentTimeMillis();

	public CacheEntry(String key, byte[] data)
	{
		this.key = key;
		this.data = data;
	}
}
