package host;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Host stand-in for Android's sound pool, which Robolectric's plays nothing from a file: it takes each sound file it
 * is given as decoded at once, and tells the pool's listener of it on the main thread (as Android's, a sound decoded
 * while the pool has no listener is told to no one), and counts the sounds played. Registered in robolectric.properties.
 */
@Implements(SoundPool.class)
public class SoundPoolShadow extends ShadowSoundPool {

	/** The sounds played since the process started. */
	public static int played;
	@RealObject
	private SoundPool pool;
	private SoundPool.OnLoadCompleteListener listener;
	private int lastId;

	@Implementation
	protected synchronized int load(AssetFileDescriptor file, int priority) {
		final int id = ++lastId;
		final SoundPool.OnLoadCompleteListener l = listener;
		if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onLoadComplete(pool, id, 0));
		return id;
	}

	@Implementation
	protected synchronized void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
		this.listener = listener;
	}

	@Implementation
	protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
		played++;
		return super._play(soundID, leftVolume, rightVolume, priority, loop, rate);
	}
}
