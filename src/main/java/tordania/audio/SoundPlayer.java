/*
 * Plays short sounds through one Android SoundPool for the whole object. A sound's id goes into
 * loadedSoundIds before it can play, and play calls skip any id not in that set. Each play records
 * its stream id in lastStreamId or lastLoopStreamId, and those two fields are all that stopAll and
 * stopCurrent can stop. Errors are printed and swallowed rather than thrown.
 */
package tordania.audio;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class SoundPlayer {

    private final float lowVolume = 0.1f;
    private final float highVolume = 1.0f;
    private final float maxPan = 2.0f;
    private final float minPan = 0.0f;
    /**
     * The mirror point for pans above 1: left gain is scaled by panScale minus pan.
     */
    private final float panScale = maxPan;
    private int maxStreams = 16;
    private int soundQuality = 0;
    private int priority = 1;
    private int loopMode = 0;
    private float playbackRate = 1.0f; //no speed change, normal rate
    private float defaultVolume = 1.0f; //full volume by default
    private float volumeLeft = defaultVolume;
    private float volumeRight = defaultVolume;
    private float pan = 0.5f;
    private int lastLoadedId = -1;
    /**
     * Both stream ids start at -1 in the constructor and are overwritten by each play that records
     * them.
     */
    private int lastStreamId;
    private int lastLoopStreamId;
    SoundPool soundPool;
    Set loadedSoundIds;
    private boolean ready;

    public SoundPlayer() {

        // Allows up to maxStreams (16) sounds at once on the music stream.
        this.soundPool = new SoundPool(this.maxStreams, android.media.AudioManager.STREAM_MUSIC, this.soundQuality);
        this.loadedSoundIds = new HashSet();
        this.lastStreamId = -1;
        this.lastLoopStreamId = -1;
        this.ready = true;
    }

    private float[] panVolumes(float volume) {

        try {

            float[] soundVolumes = new float[2];

            // A pan below 1 keeps left at full and scales right by pan, so volume 0.8 at pan 0.5
            // gives left 0.8, right 0.4. Otherwise right stays full and left becomes 0.8 * (2 -
            // 1.5) = 0.4 at pan 1.5.
            if (this.pan < this.highVolume) {

                soundVolumes[0] = volume;
                soundVolumes[1] = volume * this.pan;
            }
            else {

                soundVolumes[1] = volume;
                soundVolumes[0] = volume * (this.panScale - pan);
            }

            return soundVolumes;
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }

        // Reached only if building the array threw, so callers can get null.
        return null;
    }

    public synchronized int loadSound(AssetFileDescriptor asset, boolean withVolume, float volume, boolean stopCurrent, boolean playNow) {

        try {

            // the listener goes in before the load: the pool tells no one of a sound decoded while it has none
            new SoundLoadTask(this, withVolume, volume, stopCurrent, playNow).awaitLoadComplete();
            this.lastLoadedId = this.soundPool.load(asset, this.priority);
            Log.e("sound", lastLoadedId + " = " + asset);
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }

        // On a failed load this is still the previous id, or -1 if nothing has loaded yet.
        return this.lastLoadedId;
    }

    public void stopAll() {

        try {

            this.soundPool.stop(this.lastStreamId);
            this.soundPool.stop(this.lastLoopStreamId);
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    public void playPanned(int soundId, float volume, boolean stopCurrent, boolean playNow) {

        try {

            if (stopCurrent) {

                this.soundPool.stop(this.lastStreamId);
            }

            if (this.loadedSoundIds.contains(soundId)) {

                float[] soundVolumes = panVolumes(volume);
                Log.v("playing", "" + soundId);

                if (playNow) {

                    // A loop of -1 makes SoundPool repeat until stopped, so this stream runs until
                    // stopAll or a later stopCurrent stops it.
                    this.lastStreamId = this.soundPool.play(soundId, soundVolumes[0], soundVolumes[1], this.priority, -1, this.playbackRate);
                }
                else {

                    this.lastLoopStreamId = this.soundPool.play(soundId, soundVolumes[0], soundVolumes[1], this.priority, -1, this.playbackRate);
                }
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    public void playSound(int soundId, boolean stopCurrent, boolean playNow) {

        try {

            if (stopCurrent) {

                this.soundPool.stop(this.lastStreamId);
            }

            if (this.loadedSoundIds.contains(soundId)) {

                Log.v("playing", "" + soundId);

                if (playNow) {

                    this.lastStreamId = this.soundPool.play(soundId, this.volumeLeft, this.volumeRight, this.priority, this.loopMode, this.playbackRate);
                }
                else {

                    // The stream id is not kept here, so neither stopAll nor a later stopCurrent
                    // can stop this sound.
                    this.soundPool.play(soundId, this.volumeLeft, this.volumeRight, this.priority, this.loopMode, this.playbackRate);
                }
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    public void release() {

        try {

            if (this.soundPool != null) {

                this.soundPool.release();
                // The new empty set makes later play calls skip every old id, since the released
                // pool can no longer play them.
                this.loadedSoundIds = new HashSet();
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    public void close() {

        try {

            release();
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }
}
