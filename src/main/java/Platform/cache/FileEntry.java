package Platform.cache;

/**
 * One record of a FileCache index: where the data of a key lies in the data file; state 0 = no longer valid.
 */
public class FileEntry
{
	private final String key;
	private final int offset;
	private final int length;
	private int state;

	public FileEntry(String key, int offset, int length, int state)
	{
		this.key = key;
		this.offset = offset;
		this.length = length;
		this.state = state;
	}

	public String getKey()
	{
		return key;
	}

	public int getOffset()
	{
		return offset;
	}

	public int getLength()
	{
		return length;
	}

	public int getState()
	{
		return state;
	}

	public void invalidate()
	{
		state = 0;
	}
}
