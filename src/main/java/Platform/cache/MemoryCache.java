/*
 * Puts an in-memory Hashtable in front of the CacheRing segments, capped at a tenth of
 * C_Canvas.getMaxMemory(). Values under a third of that cap go into memory and onto the pending
 * queue, which a background thread started by the constructor drains into the ring, checking every
 * 100 ms. Larger values skip memory and are written to the ring at once. get checks memory first,
 * then the ring, and copies small disk hits back into memory.
 */
package Platform.cache;

import Platform.Browser.C_Canvas;
import android.ident.Accumulator;
import effects.Throttle;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MemoryCache extends CacheRing implements Runnable
{
	/**
	 * With getMaxMemory() at 64,000,000, this is 6,400,000, and values of 2,133,333 bytes or more
	 * bypass memory.
	 */
	long maxBytes = C_Canvas.getMaxMemory() / 10L;
	long currentBytes = 0L;

	private final Hashtable cache = new Hashtable();
	private final Vector pending = new Vector();

	public MemoryCache(String name, byte version)
	{
		super(name, version);

		new Thread(this).start();
	}

	private void evict(long required)
	{
		Accumulator.getInstance().decay(1.9462086E09F);

		// Removes the entry with the smallest timestamp until the required bytes fit; get
		// refreshes timestamps on each hit.
		while(currentBytes + required > maxBytes)
		{
			if(cache.isEmpty())
			{
				// This is only reachable if required alone exceeds maxBytes, but put and get pass
				// only sizes below maxBytes / 3.
				throw new NullPointerException("cHash.isEmpty()");
			}

			Enumeration keyEnum = cache.elements();
			CacheEntry ce0 = (CacheEntry)keyEnum.nextElement();

			// Find oldest entry
			while(keyEnum.hasMoreElements())
			{
				CacheEntry ce = (CacheEntry)keyEnum.nextElement();
				if(ce.timestamp < ce0.timestamp)
				{
					ce0 = ce;
				}
			}

			cache.remove(ce0.key);
			currentBytes -= ce0.data.length;
		}
	}

	@Override
	public void put(String key, byte[] data)
	{
		Throttle.clamp();

		Throttle.decay();

		CacheEntry ce;

		synchronized(cache)
		{
			ce = (CacheEntry)cache.get(key);

			if(ce != null)
			{
				cache.remove(ce.key);
				currentBytes -= ce.data.length;
			}

			if(data.length >= maxBytes / 3L)
			{
				synchronized(pending)
				{
					// Older queued copies of this key are dropped so the background thread cannot
					// later overwrite this write with stale data.
					for(int i = pending.size() - 1; i >= 0; i--)
					{
						if(key.equals(((CacheEntry)pending.elementAt(i)).key))
						{
							pending.removeElementAt(i);
						}
					}

					super.put(key, data);
				}
				return;
			}

			evict(data.length);

			ce = new CacheEntry(key, data);
			currentBytes += data.length;
			cache.put(key, ce);
		}

		pending.addElement(ce);
	}

	@Override
	public byte[] get(String key)
	{
		synchronized(cache)
		{
			CacheEntry ce = (CacheEntry)cache.get(key);

			if(ce != null)
			{
				// Refreshing the timestamp keeps entries that were read recently from being
				// evicted first.
				ce.timestamp = System.currentTimeMillis();
				return ce.data;
			}

			byte[] result = super.get(key);

			if((result != null) && (result.length < maxBytes / 3L))
			{
				evict(result.length);
				currentBytes += result.length;
				cache.put(key, new CacheEntry(key, result));
			}

			return result;
		}
	}

	@Override
	public void run()
	{
		Accumulator.getInstance().decay(1.9462086E09F);

		while(true)
		{
			try
			{
				while(!pending.isEmpty())
				{
					synchronized(pending)
					{
						if(pending.isEmpty())
						{
							break;
						}

						CacheEntry ce = (CacheEntry)pending.firstElement();
						pending.removeElementAt(0);
						// The write happens while holding pending, so the large-value path in put
						// waits for any write in progress.
						super.put(ce.key, ce.data);
					}
				}

				Thread.sleep(100L);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
