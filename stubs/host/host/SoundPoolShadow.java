package host;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Host stand-in for Android's sound pool, which Robolectric's plays nothing from a file: it takes each sound file it
 * is given as decoded at once, and tells the pool's listener of it on the main thread (a sound decoded before the pool
 * had a listener, when it gets one), and counts the sounds played. Registered in robolectric.properties.
 */
@Implements(SoundPool.class)
public class SoundPoolShadow extends ShadowSoundPool {

	/** The sounds played since the process started. */
	public static int played;
	@RealObject
	private SoundPool pool;
	private SoundPool.OnLoadCompleteListener listener;
	private final List<Integer> untold = new ArrayList<Integer>();
	private int lastId;

	@Implementation
	protected synchronized int load(AssetFileDescriptor file, int priority) {
		untold.add(++lastId);
		tell();
		return lastId;
	}

	@Implementation
	protected synchronized void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
		this.listener = listener;
		tell();
	}

	private void tell() {
		if (listener != null) {
			for (final int id : untold) {
				final SoundPool.OnLoadCompleteListener l = listener;
				new Handler(Looper.getMainLooper()).post(() -> l.onLoadComplete(pool, id, 0));
			}
			untold.clear();
		}
	}

	@Implementation
	protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
		played++;
		return super._play(soundID, leftVolume, rightVolume, priority, loop, rate);
	}
}
