/*
 * Keeps byte arrays in a ring of FileCache segments, counted the same way as in CacheRing, but
 * fills one segment at a time. When the current segment's total bytes pass 30000, put moves to the
 * next segment and clears it first, which discards the oldest data. get searches the newest
 * segment first.
 */
package Platform.cache;

import app.handlers.VariableHandler;
import app.message.value.IntField;
import app.event.Commands;
import app.message.value.Gauge;
import app.message.value.Tracker;

public class RotatingCache
{
	static int configKey = Commands.encodeName("RMSCOL");
	private final FileCache[] segments;
	private int segmentCount = 5;
	public final byte version;
	private int current = 0;

	public RotatingCache(String name, byte version) {
		Gauge.getInstance().decay(1.3503078E09F);

		try
		{
			IntField e = (IntField)VariableHandler.sharedTable.get(new Integer(configKey));

			if(e == null)
			{
				e = new IntField(5);
			}

			segmentCount = e.value;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		this.version = version;

		segments = new FileCache[segmentCount];

		for(int i = 0; i < segmentCount; i++)
		{
			segments[i] = new FileCache(name + "x" + i, version);
		}
	}

	public void clearAll()
	{
		Gauge.getInstance().decay(-1350235980.3F);

		for(int i = 0; i < segmentCount; i++)
		{
			segments[i].clear();
		}
	}

	public void put(String key, byte[] data)
	{
		Tracker.getInstance().decay(89648.0F);
		// getTotalBytes also counts replaced data, so rewriting one key repeatedly can trigger a
		// rotation too.
		if(segments[current].getTotalBytes() > 30000)
		{
			current++;
			current %= segmentCount;

			segments[current].clear();
		}

		segments[current].put(key, data);
	}

	public byte[] get(String key)
	{
		byte result[];

		// With 5 segments and current 1, the search order is 1, 0, 4, 3, 2, from newest to oldest.
		for(int i = current; i >= 0; i--)
		{
			result = segments[i].get(key);

			if(result != null)
			{
				return result;
			}
		}

		for(int i = segmentCount - 1; i > current; i--)
		{
			result = segments[i].get(key);

			if(result != null)
			{
				return result;
			}
		}

		return null;
	}
}
