/*
 * Stores byte arrays in app-private storage as an append-only data file (.dat) plus an index file
 * (.sig) of records, each holding a UTF key, offset, length and state, where state 0 marks a
 * deletion. The constructor replays the index into the entries map and entryList, and later
 * records replace earlier ones for the same key. put appends the data and one index record. Once
 * more than maxBytes of replaced data has built up, put calls compact, which copies the live
 * entries into a fresh data file and rewrites the index. All file work runs under one static lock
 * shared by every instance.
 */
package Platform.cache;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import start.MainActivity;
import app.io.Ticker;
import app.message.value.Meter;

public class FileCache
{
	/**
	 * Must be set through setContext before any instance is built, because the constructor opens
	 * files through it.
	 */
	private static Context context;
	/**
	 * The lock is static, so every FileCache instance, including each segment of a ring,
	 * serializes its file access on this one monitor.
	 */
	private static final Object lock = new Object();

	private final String baseName;
	/**
	 * Bytes are added on put and on load but never subtracted when a key is replaced, so this
	 * tracks the data file's size until compact or clear resets it.
	 */
	private int totalBytes = 0;
	private int entryCount = 0;
	private HashMap entries = new HashMap();
	private java.util.ArrayList entryList = new java.util.ArrayList();
	/**
	 * Holds the lengths of entries replaced since the last compact; put compacts once this exceeds
	 * maxBytes.
	 */
	private int wastedBytes = 0;
	private final int maxBytes = 5120;

	public final byte version;

	public static void setContext(Context context)
	{
		FileCache.context = context;
	}

	public FileCache(String name, byte version)
	{
		Meter.getInstance().decay(1.5996145E09F);
		Meter.getInstance().decay(1.5996145E09F);

		this.version = version;

		synchronized(lock)
		{
			// For example, prefix P, name cachex0 and version 3 give Pxcachex0v3, so a different
			// version uses different files.
			baseName = MainActivity.getPlatformCallbacks().getStoragePrefix() + "x" + name + "v" + (int)version;

			File sigFile = context.getFileStreamPath(baseName + ".sig");

			if(sigFile.exists())
			{
				FileInputStream f = null;

				try
				{
					f = context.openFileInput(baseName + ".sig");
					DataInputStream dat = new DataInputStream(f);

					// Records are read until the stream is exhausted; if an IOException occurs
					// mid-record, it is printed and the records already read are kept.
					while(f.available() > 0)
					{
						String key = dat.readUTF();
						FileEntry fe = new FileEntry(key, dat.readInt(), dat.readInt(), dat.readInt());

						// A repeated key means the earlier data is dead, so its length moves into
						// wastedBytes and the old entry is invalidated.
						if(entries.get(key) != null)
						{
							wastedBytes += ((FileEntry)entries.get(key)).getLength();
							((FileEntry)entries.remove(key)).invalidate();
							entryCount--;
						}

						// A state-0 record is a deletion, so the key stays absent after it.
						if(fe.getState() != 0)
						{
							entries.put(key, fe);
							entryCount++;
							totalBytes += fe.getLength();
							entryList.add(fe);
						}
					}
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
				finally
				{
					if(f != null)
					{
						try
						{
							f.close();
						}
						catch(IOException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
			else
			{
				// When there is no index yet, an empty .sig is created, so the next construction
				// takes the loading branch and finds nothing to read.
				FileOutputStream f = null;

				try
				{
					f = context.openFileOutput(baseName + ".sig", 0);
				}
				catch(FileNotFoundException e)
				{
					e.printStackTrace();
				}
				finally
				{
					if(f != null)
					{
						try
						{
							f.close();
						}
						catch(IOException e)
						{
							e.printStackTrace();
						}
					}
				}
			}

			File datFile = context.getFileStreamPath(baseName + ".dat");

			// An empty data file is needed because put opens it for reading to measure the append
			// offset.
			if(!datFile.exists())
			{
				FileOutputStream f = null;

				try
				{
					f = context.openFileOutput(baseName + ".dat", 0);
				}
				catch(FileNotFoundException e)
				{
					e.printStackTrace();
				}
				finally
				{
					if(f != null)
					{
						try
						{
							f.close();
						}
						catch(IOException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	// Rewrites the data and index files, keeping only the live entries
	private void compact() throws IOException
	{
		synchronized(lock)
		{
			File oldFile = context.getApplicationContext().getFileStreamPath(baseName + ".dat");
			File newFile = context.getApplicationContext().getFileStreamPath(baseName + "ondelete.dat");
			// The old data is kept under a temporary name so that live bytes can be copied out of
			// it into a new .dat.
			oldFile.renameTo(newFile);

			oldFile = context.getApplicationContext().getFileStreamPath(baseName + ".sig");
			oldFile.delete();

			// The counters are rebuilt below from the surviving entries only.
			entries.clear();

			totalBytes = 0;
			entryCount = 0;
			wastedBytes = 0;

			FileOutputStream f = null;

			try
			{
				f = context.openFileOutput(baseName + ".dat", 0);
				FileInputStream inp = context.openFileInput(baseName + "ondelete.dat");

				java.util.ArrayList tmp = new java.util.ArrayList();
				int offset = 0;

				// entryList is in append order, which matches the byte layout of the old file, so
				// reading each length in turn stays aligned and state-0 entries are skipped by
				// their length. For example, live 100, state-0 50 and live 30 become offsets 0 and
				// 100.
				for(Iterator it = entryList.iterator(); it.hasNext();)
				{
					FileEntry fe = (FileEntry)it.next();

					if(fe.getState() != 0)
					{
						FileEntry newfe = new FileEntry(fe.getKey(), offset, fe.getLength(), 1);
						tmp.add(newfe);
						entries.put(newfe.getKey(), newfe);

						entryCount++;
						totalBytes += fe.getLength();

						byte[] data = new byte[fe.getLength()];
						inp.read(data, 0, fe.getLength());
						f.write(data);

						offset += fe.getLength();
					}
					else
					{
						inp.skip(fe.getLength());
					}
				}

				// The rebuilt list holds only the copied entries, each with state 1.
				entryList.clear();
				entryList = tmp;
			}
			catch(FileNotFoundException e)
			{
				e.printStackTrace();
			}
			finally
			{
				if(f != null)
				{
					try
					{
						f.close();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}
			}

			f = null;

			try
			{
				// The index is rewritten from scratch with one state-1 record per copied entry, in
				// the new offset order.
				f = context.openFileOutput(baseName + ".sig", 0);
				DataOutputStream dat = new DataOutputStream(f);

				for(int i = 0; i < entryList.size(); i++)
				{
					dat.writeUTF(((FileEntry)entryList.get(i)).getKey());
					dat.writeInt(((FileEntry)entryList.get(i)).getOffset());
					dat.writeInt(((FileEntry)entryList.get(i)).getLength());
					dat.writeInt(1);
				}
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				if(f != null)
				{
					try
					{
						f.close();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}
			}

			// The temporary copy is deleted last, after both new files have been written.
			oldFile = context.getApplicationContext().getFileStreamPath(baseName + "ondelete.dat");
			oldFile.delete();
		}
	}

	public void clear()
	{
		boolean b;
		java.io.File oldSignal;
		java.io.File oldData;
		java.io.FileOutputStream f;

		Ticker.adjustFor(71235.0);

		synchronized(lock)
		{
			oldSignal = context.getApplicationContext().getFileStreamPath(baseName + ".sig");

			// The data file is deleted only if the index deletion succeeded, and the in-memory
			// state is reset only if both did; otherwise it is left as it was.
			b = oldSignal.delete();

			oldData = context.getApplicationContext().getFileStreamPath(baseName + ".dat");

			if(b)
			{
				b = oldData.delete();
			}

			if(b)
			{
				entries.clear();
				entryList.clear();
				totalBytes = 0;
				entryCount = 0;
				wastedBytes = 0;

				f = null;

				// Empty files are recreated so that later put and get calls can open them.
				try
				{
					f = context.openFileOutput(baseName + ".sig", 0);
				}
				catch(FileNotFoundException e)
				{
					e.printStackTrace();
				}
				finally
				{
					if(f != null)
					{
						try
						{
							f.close();
						}
						catch(java.io.IOException e)
						{
							e.printStackTrace();
						}
					}
				}

				f = null;

				try
				{
					f = context.openFileOutput(baseName + ".dat", 0);
				}
				catch(java.io.FileNotFoundException e)
				{
					e.printStackTrace();
				}
				finally
				{
					if(f != null)
					{
						try
						{
							f.close();
						}
						catch(java.io.IOException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	public void put(String key, byte[] data)
	{
		synchronized(lock)
		{
			FileInputStream inp = null;
			FileEntry fe;

			try
			{
				inp = context.openFileInput(baseName + ".dat");

				if(data != null)
				{
					// The data file's available byte count, taken before appending, is the offset
					// where these bytes will start.
					fe = new FileEntry(key, inp.available(), data.length, 1);
				}
				else
				{
					// Null data records a deletion as a state-0 entry with no bytes. This
					// decrement cancels the increment below, so a deletion never raises
					// entryCount.
					fe = new FileEntry(key, 0, 0, 0);
					entryCount--;
				}

				// Replacing a key turns its old length into waste and invalidates the old entry.
				if(entries.get(key) != null)
				{
					wastedBytes += ((FileEntry)entries.get(key)).getLength();
					((FileEntry)entries.remove(key)).invalidate();
					entryCount--;
				}

				entries.put(key, fe);
				// entryList keeps every record in append order, and compact relies on that order
				// to walk the data file.
				entryList.add(fe);

				entryCount++;
				totalBytes += fe.getLength();
			}
			catch(IOException e)
			{
				e.printStackTrace();
				return;
			}
			finally
			{
				if(inp != null)
				{
					try
					{
						inp.close();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}
			}

			FileOutputStream f = null;

			if(data != null)
			{
				try
				{
					// The bytes land at the offset measured above; a deletion appends nothing.
					f = context.openFileOutput(baseName + ".dat", Context.MODE_APPEND);
					f.write(data);
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
				finally
				{
					if(f != null)
					{
						try
						{
							f.close();
						}
						catch(IOException e)
						{
							e.printStackTrace();
						}
					}
				}
			}

			f = null;

			try
			{
				// Each put appends one index record in the same format the constructor reads back.
				f = context.openFileOutput(baseName + ".sig", Context.MODE_APPEND);
				DataOutputStream dat = new DataOutputStream(f);
				dat.writeUTF(fe.getKey());
				dat.writeInt(fe.getOffset());
				dat.writeInt(fe.getLength());
				dat.writeInt(fe.getState());
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				if(f != null)
				{
					try
					{
						f.close();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}
			}

			// For example, replacing a 3000-byte value twice brings wastedBytes to 6000, which is
			// above 5120, so the files are compacted.
			if(wastedBytes > maxBytes)
			{
				try
				{
					compact();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	public byte[] get(String key)
	{
		synchronized(lock)
		{
			FileEntry fe = (FileEntry)entries.get(key);

			if(fe == null)
			{
				return null;
			}
			else
			{
				// A state-0 entry is a stored deletion, so it reads as missing.
				if(fe.getState() == 0)
				{
					return null;
				}
				else
				{
					FileInputStream f = null;

					try
					{
						f = context.openFileInput(baseName + ".dat");
						byte[] result = new byte[fe.getLength()];
						f.skip(fe.getOffset());
						f.read(result, 0, fe.getLength());

						return result;
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
					finally
					{
						if(f != null)
						{
							try
							{
								f.close();
							}
							catch(IOException e)
							{
								e.printStackTrace();
							}
						}
					}

					// This is reached only after an IOException, which is printed.
					return null;
				}
			}
		}
	}

	/**
	 * The total includes replaced data that has not yet been compacted.
	 */
	public int getTotalBytes()
	{
		return totalBytes;
	}

	public String[] getKeys()
	{
		synchronized(lock)
		{
			String[] result = new String[entryCount];

			int i = 0;

			for(Iterator it = entryList.iterator(); it.hasNext();)
			{
				FileEntry fe = (FileEntry)it.next();

				if(fe.getState() != 0)
				{
					result[i] = fe.getKey();
					i++;
				}
			}

			return result;
		}
	}

	public int getEntryCount()
	{
		return entryCount;
	}
}
