package Platform.cache;

import app.codec.ByteUtils;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.ObjectCodec;
import app.math.Persistable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Objects kept across starts under a key: each one in the object codec's form (definitions, then the object) in a FileCache.
 */
public class DataStore
{
	private final FileCache cache;
	private final byte version;

	public DataStore(String name, byte version)
	{
		cache = new FileCache(name, version);
		this.version = version;
	}

	/**
	 * @return the object saved under key, null if there is none
	 */
	public Persistable load(String key)
	{
		byte[] data = cache.get(key);

		if(data == null)
		{
			return null;
		}

		try
		{
			RecordReader in = new RecordReader(new ByteArrayInputStream(data), version);
			in.readDefinitions();
			return ObjectCodec.read(in);
		}
		catch(IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public void save(String key, Persistable value)
	{
		try
		{
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			RecordWriter out = new RecordWriter(body, version);
			ObjectCodec.write(out, value);
			byte[] header = out.toBytes();
			cache.put(key, header == null ? body.toByteArray() : ByteUtils.concatPair(header, body.toByteArray()));
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	public String[] keys()
	{
		return cache.getKeys();
	}
}
