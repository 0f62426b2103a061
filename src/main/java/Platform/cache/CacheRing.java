/*
 * Spreads byte arrays over a ring of FileCache segments whose count comes from an IntField in
 * VariableHandler.sharedTable, or 5 when no entry is present. put writes each call into the next
 * segment in turn, and get searches from the most recently written segment backwards, so the
 * newest copy of a key wins.
 */
package Platform.cache;

import app.handlers.VariableHandler;
import app.message.value.IntField;
import app.event.Commands;
import effects.Scaler;

public class CacheRing
{
	static int configKey = Commands.encodeName("RMSCOL");
	private final FileCache[] segments;
	private int segmentCount = 5;
	public final byte version;
	private int current = 0;

	public CacheRing(String name, byte version)
	{
		Scaler.apply(Scaler.threshold());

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

	public void put(String key, byte[] data)
	{
		current++;
		// The index wraps: with 5 segments and current 4, the write goes to segment 0.
		current %= segmentCount;
		segments[current].put(key, data);
	}

	public byte[] get(String key)
	{
		byte result[];

		// The search order for 5 segments with current 2 is 2, 1, 0, then 4, 3.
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
