package tordania.audio;

import android.content.res.AssetManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * AudioManager can play sounds and music and switch them on and off easily.
 */
public class AudioManager {

    private MusicPlayer musicPlayer;
    private SoundPlayer soundPlayer;
    private Map soundNames;
    private Map soundIds;
    private final AssetProvider assets;

    private MusicControl musicControl;

    private boolean musicEnabled;
    private boolean effectsEnabled;
    private boolean cacheEnabled;
    private boolean muted;

    /**
     * The flags decide which players are built. Effects and cache share one sound player, so it is
     * built if either flag is on.
     */
    public AudioManager(AssetProvider assets, boolean musicEnabled, boolean effectsEnabled, boolean cacheEnabled) {

        this.assets = assets;
        this.musicEnabled = musicEnabled;
        this.effectsEnabled = effectsEnabled;
        this.cacheEnabled = cacheEnabled;
        this.muted = false;
        initSubsystems();
    }

    private void initSubsystems() {

        // Failures are printed, not rethrown, so the manager carries on with whatever subsystems
        // were built.
        try {

            if (this.musicEnabled) {

                this.musicPlayer = new MusicPlayer(this.assets);
            }

            if (this.effectsEnabled || this.cacheEnabled) {

                createSoundPlayer();
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Maps the name to its asset path from sounds.xml and stores the returned sample id under that
     * name. The play flags go on to the load listener, which plays the sound once loading
     * completes.
     */
    private void loadSound(String soundName, boolean withVolume, float volume, boolean stopCurrent, boolean playNow) {

        try {

            AssetManager assetManager = this.assets.getAssets();
            Log.e("snd load", "name = " + soundName);
            this.soundIds.put(soundName, this.soundPlayer.loadSound(assetManager.openFd((String)this.soundNames.get(soundName)), withVolume, volume, stopCurrent, playNow));
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    private void loadSoundNames() {

        try {

            this.soundNames = new SoundXmlParser().loadSoundPaths(this.assets);
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Both enableEffects and enableCache call this, so the null check keeps a single shared player
     * with its loaded ids.
     */
    private void createSoundPlayer() {

        try {

            if (this.soundPlayer == null) {

                this.soundPlayer = new SoundPlayer();
                loadSoundNames();
                this.soundIds = new HashMap();
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Dropping the name and id maps makes a later createSoundPlayer reread sounds.xml and load
     * every sample again.
     */
    private void releaseSoundPlayer() {

        try {

            if (this.soundPlayer != null) {

                this.soundPlayer.close();
                this.soundNames = null;
                this.soundIds = null;
                this.soundPlayer = null;
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Enables music, creating the music player if it is not enabled yet.
     */
    public void enableMusic() {

        try {

            if (!this.musicEnabled) {

                this.musicPlayer = new MusicPlayer(this.assets);
                this.musicEnabled = true;
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Plays a sound effect without panning.
     * Does nothing if caching is disabled or soundName is not found in the mappings file.
     * If the sound is not loaded yet, loads it.
     */
    public void playEffect(String soundName) {

        try {

            // On the first call for a name the sound is only requested; the load listener plays it
            // when ready. Later calls play the cached sample id.
            if (this.cacheEnabled && this.soundNames.containsKey(soundName)) {

                if (this.soundIds.containsKey(soundName)) {

                    this.soundPlayer.playSound((int)this.soundIds.get(soundName), false, false);
                }
                else {

                    loadSound(soundName, false, 1.0f, false, false);
                }
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Plays a sound effect, optionally panned.
     * Does nothing if effects are disabled or soundName is not found in the mappings file.
     * If the sound is not loaded yet, loads it.
     *
     * @param soundName The name of the sound, i.e. the entry in sounds.xml
     * @param withVolume if set to true, plays sound as panned
     * @param volume the volume used when the sound is played panned
     */
    public void playSound(String soundName, boolean withVolume, float volume) {

        try {

            if (this.effectsEnabled && this.soundNames.containsKey(soundName)) {

                if (this.soundIds.containsKey(soundName)) {

                    if (withVolume) {

                        this.soundPlayer.playPanned((int)this.soundIds.get(soundName), volume, false, false);
                    }
                    else {

                        // Stops the last recorded stream and records this one as the new last
                        // stream.
                        this.soundPlayer.playSound((int)this.soundIds.get(soundName), true, true);
                    }
                }
                else {

                    if (withVolume) {

                        // With playNow false, the listener stores the looping stream as
                        // lastLoopStreamId rather than lastStreamId.
                        loadSound(soundName, withVolume, volume, false, false);
                    }
                    else {

                        loadSound(soundName, withVolume, 1.0f, true, true);
                    }
                }
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Enables sound effects.
     */
    public void enableEffects() {

        try {

            if (!this.effectsEnabled) {

                createSoundPlayer();
                this.effectsEnabled = true;
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Acts only while effects are enabled, and does nothing while musicControl is null.
     */
    public void pauseMusic(String soundName) {

        try {

            if (this.effectsEnabled) {

                if (this.musicControl == null) {

                    return;
                }

                this.musicControl.pause();
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Enables caching of sounds.
     */
    public void enableCache() {

        try {

            if (!this.cacheEnabled) {

                createSoundPlayer();
                this.cacheEnabled = true;
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Stops the music control's player.
     */
    public void stopMusic(String soundName) {

        try {

            if (this.effectsEnabled) {

                if (this.musicControl == null) {

                    return;
                }

                this.musicControl.stop();
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Releases and drops the player; enableMusic later builds a new one.
     */
    public void disableMusic() {

        try {

            if (this.musicEnabled) {

                this.musicPlayer.release();
                this.musicPlayer = null;
                this.musicEnabled = false;
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Disables sound effects.
     * If sound cache is not enabled, the sound player itself will also be released leaving lots more free mem
     */
    public void disableEffects() {

        try {

            if (this.effectsEnabled) {

                // The sound player is kept while the cache is on, because playEffect still needs
                // it.
                if (!this.cacheEnabled) {

                    releaseSoundPlayer();
                }

                stopMusic("");
                this.effectsEnabled = false;
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Disables caching of loaded sounds.
     * If sound effects are not enabled, the sound player itself will also be released leaving lots more free mem
     */
    public void disableCache() {

        try {

            if (this.cacheEnabled) {

                if (!this.effectsEnabled) {

                    releaseSoundPlayer();
                }

                this.cacheEnabled = false;
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Whichever of effects and cache is disabled second sees the other already off and releases
     * the shared sound player.
     */
    public void disableAll() {

        try {

            disableMusic();
            disableEffects();
            disableCache();
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    public void resumeMusic() {

        try {

            // Restarts the current track only when nothing is playing, so a running track is not
            // cut off.
            if (this.musicEnabled && !musicPlayer.isPlaying()) {

                this.musicPlayer.restartPlayer();
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Returns false when music is disabled or the check throws.
     */
    public boolean isMusicPlaying() {

        try {

            if (this.musicEnabled && this.musicPlayer.isPlaying()) {

                return true;
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }

        return false;
    }

    public void pauseMusicIfPlaying() {

        try {

            if (this.musicEnabled && this.musicPlayer.isPlaying()) {

                this.musicPlayer.pause();
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    public void stopAllSounds() {

        try {

            // The sound player exists exactly while effects or cache is on, so this guard keeps
            // soundPlayer non-null.
            if (this.effectsEnabled || this.cacheEnabled) {

                this.soundPlayer.stopAll();
                pauseMusic("");
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    public void toggleMute() {

        this.muted = !this.muted;
    }

    public boolean isMuted() {

        return this.muted;
    }

}
