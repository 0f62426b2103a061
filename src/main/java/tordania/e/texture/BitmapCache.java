/*
 * Creates or decodes Android bitmaps and keeps account of their memory in static state. Every
 * bitmap goes into one set. Those made with tracking on also go into a tracked set and add their
 * bytes to one total, while the rest add to a separate untracked total. Tracked sizes are also
 * reported to a single MemoryAllocator shared by the class. recycle undoes whichever bookkeeping
 * applies, deciding by tracked-set membership, so the totals stay right only for bitmaps that came
 * through this class.
 */
package tordania.e.texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class BitmapCache {

    /**
     * These are running byte totals, and recycle subtracts from the one matching the bitmap's set.
     */
    private static long trackedBytes;
    private static long untrackedBytes;

    private static MemoryAllocator memTalloc = new MemoryAllocator();
    
    private static Set bitmaps = new HashSet();
    private static Set trackedBitmaps = new HashSet();
    
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config)
    {
        Metrics.adjust(Metrics.scale);
        // The plain variants always track.
        return createBitmapTracked(width, height, config, true);
    }

    public static Bitmap createBitmapTracked(int width, int height, Bitmap.Config config, boolean tracking)
    {
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        // Size is row bytes times height, so 400 row bytes and 50 rows count as 20000 bytes.
        long bitmapSize = (long) (bitmap.getRowBytes() * bitmap.getHeight());
        if (tracking)
        {
            trackedBytes += bitmapSize;
            memTalloc.free(2 * bitmapSize);
            trackedBitmaps.add(bitmap);
        }
        else
        {
            untrackedBytes += bitmapSize;
        }
        if (bitmap != null)
        {
            bitmaps.add(bitmap);
        }
        return bitmap;
    }

    public static Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts)
    {
        return decodeStreamTracked(is, outPadding, opts, true);
    }

    public static Bitmap decodeStreamTracked(InputStream is, Rect outPadding, BitmapFactory.Options opts, boolean tracking)
    {
        Bitmap bitmap = BitmapFactory.decodeStream(is, outPadding, opts);
        // decoding fails with null; nothing to track then
        if (bitmap == null)
        {
            return null;
        }
        long bitmapSize = (long) (bitmap.getRowBytes() * bitmap.getHeight());
        if (tracking)
        {
            trackedBytes += bitmapSize;
            memTalloc.free(2 * bitmapSize);
            trackedBitmaps.add(bitmap);
        }
        else
        {
            untrackedBytes += bitmapSize;
        }
        if (bitmap != null)
        {
            bitmaps.add(bitmap);
        }
        return bitmap;
    }

    public static void freeBytes(long bytes)
    {
        memTalloc.free(bytes);
    }

    public static void recycle(Bitmap bitmap)
    {
        long bitmapSize = (long) (bitmap.getRowBytes() * bitmap.getHeight());
        bitmap.recycle();
        // Only bitmaps in the tracked set give bytes back to the allocator; any other bitmap is
        // counted against the untracked total.
        if (trackedBitmaps.contains(bitmap))
        {
            memTalloc.allocate(bitmapSize);
            trackedBitmaps.remove(bitmap);
            trackedBytes -= bitmapSize;
        }
        else
        {
            untrackedBytes -= bitmapSize;
        }
        bitmaps.remove(bitmap);
    }
}
