package Platform.canvas;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.codec.DebugUtils;
import app.game.GameMain;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.ByteSource;
import app.math.IntPair;
import app.math.LongSource;
import app.math.TextPersistable;

import app.log.LogFileReader;

import Platform.AssetLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Encoded image bytes that are decoded with a sample size chosen from the image and screen size.
 */
public class SampledImage extends IntPair
	implements TextPersistable, ByteSource, LongSource
{
	public SampledImage()
	{
	}
	
	/**
	 * Keeps the bytes and picks the smallest sample size that fits the image into w x h.
	 */
	public SampledImage(byte[] data, int w, int h)
	{
		this.data = data;
		computeSampleSize();
		// Discards the screen-based size and keeps only the bounds; a 2000x1500 image in 750x600
		// ends at 3 (666x500).
		sampleSize = 1;
		while(((width2/sampleSize)>w) || ((height2/sampleSize)>h))
		{
			sampleSize++;
		}
	}
	
	/**
	 * Reads the image bounds and derives the sample size from the larger screen side.
	 */
	private void computeSampleSize()
	{
		if(data==null)return;
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Bounds-only decoding fills outWidth and outHeight without allocating pixels;
			// undecodable data reports -1.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			width2 = options.outWidth;
			height2 = options.outHeight;
		}
		
		{
			sampleSize = 1;
			int max = Math.max(GameMain.instance.screenState.getWidth(), GameMain.instance.screenState.getHeight());
			while(((width2/sampleSize)>max) || ((height2/sampleSize)>max))
			{
				sampleSize++;
			}
			// Steps back one so the decoded image stays at least screen-sized: 4000x3000 with max
			// 1920 stops at 3, ends at 2 (2000x1500).
			sampleSize--;
			if(sampleSize<1)sampleSize = 1;
		}
	}
	
	@Override
	public int size()
	{
		// Width after sampling; capacity gives the height.
		return width2/sampleSize;
	}
	
	/**
	 * Recycles a bitmap decoded from this image while the bytes are held.
	 */
	public void releaseBitmap(Bitmap value)
	{
		// A bitmap is recycled only while bytes are held; without data it is left alone.
		if(data==null)return;
		value.recycle();
	}
	
	/**
	 * Loads the image bytes from the asset at "/" + fileName.
	 */
	@Override
	public void onText(String fileName) throws IOException
	{
		Tally.getInstance().apply(-1.4138966E09F);
		InputStream is = null;
		try
		{
			is = AssetLoader.openAsset("/"+fileName);
			data = new byte[is.available()];
			is.read(data);
		}
		catch(IOException e)
		{
			DebugUtils.logErrorWithMessage(this, e, "\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd: /"+fileName);
			throw e;
		}
		finally
		{
			try
			{
				if(is!=null)is.close();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
		// Runs only after a successful read; a failed open rethrows before the sample size
		// changes.
		computeSampleSize();
	}
	
	@Override
	public int capacity()
	{
		return height2/sampleSize;
	}
	
	@Override
	public byte readByte()
	{
		return type;
	}
	
	/**
	 * Reads the type byte, then a length and that many image bytes.
	 */
	@Override
	public void readFrom(RecordReader dis) throws IOException
	{
		Tally.getInstance().apply(1.4139348E09F);
		type = dis.readByte();
		// A length of zero or less keeps the current bytes; a failed read is logged and also keeps
		// them.
		int len = dis.readInt();
		if(len>0)
		{
			try
			{
				data = readBytes(dis, len);
				computeSampleSize();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				LogFileReader.logger.logException(e);
			}
		}
	}
	
	/**
	 * Reads up to len bytes, growing the buffer only as bytes arrive.
	 */
	private static byte[] readBytes(RecordReader dis, int len) throws IOException
	{
		// Starts at no more than 8192 bytes and doubles, so a large length from the stream is not
		// allocated up front; 20000 grows 8192, 16384, 20000.
		byte[] buf = new byte[Math.min(len, 8192)];
		int off = 0;
		while(off<len)
		{
			if(off==buf.length)
			{
				// Doubles in long, so a buffer near Integer.MAX_VALUE cannot overflow before being
				// capped at len.
				buf = Arrays.copyOf(buf, (int)Math.min((long)len, buf.length*2L));
			}
			int n = dis.read(buf, off, buf.length-off);
			// An early end of stream stops reading; the result is trimmed to the bytes actually
			// read.
			if(n<0)break;
			off += n;
		}
		return (off==buf.length)?buf:Arrays.copyOf(buf, off);
	}
	
	/**
	 * Writes only the type byte.
	 */
	@Override
	public void writeTo(RecordWriter out) throws IOException
	{
		out.writeByte(type);
	}
	
	@Override
	public long getTimestamp()
	{
		Tally.getInstance().apply(1186.0F);
		Tally.getInstance().apply(1.4139348E09F);
		// 20 plus the byte count; 20 when there are no bytes.
		return 5+15+(data==null?0:data.length);
	}
	
	public int getSampleSize()
	{
		return sampleSize;
	}
	
	public boolean hasData()
	{
		return data!=null;
	}
	
	/**
	 * Decodes the bytes with the current sample size.
	 * @return the bitmap, or null when there are no bytes
	 */
	public Bitmap decodeSampled()
	{
		if(data==null)return null;
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// BitmapFactory rounds the sample size down to a power of two, so 3 decodes like 2.
			options.inSampleSize = sampleSize;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}
	}
	
	@Override
	public String toString() {
		return "CLASS{84}"+super.toString();
	}
	
	
	/**
	 * Sample size used for decoding
	 */
	private int sampleSize = 1;
	/**
	 * Full image width
	 */
	private int width2 = 0;
	/**
	 * Full image height
	 */
	private int height2 = 0;
	/**
	 * Encoded image bytes
	 */
	byte[] data;
	private byte type = 0;
}
