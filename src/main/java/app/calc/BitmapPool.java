package app.calc;

import android.graphics.Bitmap;

import tordania.e.texture.MemoryAllocator;

import java.util.HashSet;
import java.util.Set;

/**
 * Static registry of bitmaps made through createBitmap, with running byte totals kept apart for
 * pooled and unpooled bitmaps.
 */
public class BitmapPool {

	private static MemoryAllocator mem = new MemoryAllocator();

	/**
	 * All bitmaps created by the BitmapPool
	 */
	private static Set<Bitmap> bitmaps = new HashSet<Bitmap>();

	/**
	 * Bitmaps controlled by BitmapPool
	 */
	private static Set<Bitmap> pooled = new HashSet<Bitmap>();

	/**
	 * Memory used by the pooled bitmaps
	 */
	private static long pooledSize = 0;

	private static long unpooledSize = 0;

	/**
	 * Create a new pooled bitmap with specified size and config
	 * 
	 * @return the new created Bitmap
	 */
	public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
		return createBitmap(width, height, config, true);
	}

	/**
	 * Size is counted as getRowBytes() * getHeight(). With isPooledBitmap false the bitmap is
	 * still added to bitmaps but not to pooled, so recycleBitmap takes its else branch for it.
	 */
	public static Bitmap createBitmap(int width, int height, Bitmap.Config config,
			boolean isPooledBitmap) {
		Bitmap bmp = Bitmap.createBitmap(width, height, config);
		long size = bmp.getRowBytes() * bmp.getHeight();

		if (isPooledBitmap) {
			pooledSize += size;
			mem.free(size + size);
			pooled.add(bmp);
		} else {
			unpooledSize += size;
		}

		if (bmp != null) {
			bitmaps.add(bmp);
		}
		return bmp;
	}

	/**
	 * Recycle the bitmap
	 * 
	 * @param bmp
	 *            instance
	 */
	public static void recycleBitmap(Bitmap bmp) {
		// Keep this above recycle() so the size is read from the live bitmap.
		long size = bmp.getRowBytes() * bmp.getHeight();
		bmp.recycle();

		if (pooled.contains(bmp)) {
			mem.allocate(size);
			pooled.remove(bmp);
			pooledSize -= size;
		} else {
			unpooledSize += size;
		}

		bitmaps.remove(bmp);
	}

}
