/*
 * Plays looping background music from two asset tracks through one MediaPlayer. A track is loaded
 * in loadTrack and prepared asynchronously, and MusicPreparedListener then calls startPlayback.
 * startPlayback installs MusicCompletionListener, so the end of each track calls playNextTrack and
 * the cycle repeats through playOrder. The paused flag links pause to loadTrack, so a paused
 * player is resumed in place rather than reloaded. Every method prints and swallows its
 * exceptions, so a failure leaves the music silent instead of throwing.
 */
package tordania.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicPlayer {

    private List playlist;
    private MediaPlayer player;
    private boolean paused;
    private float volume;
    /**
     * Indexes into playlist, played in this order and then repeated: 1,1,1,0 plays birds_theme
     * three times, then main_theme once.
     */
    private int[] playOrder;
    /**
     * Position in playOrder, not in playlist; it starts at 0, so the first track loaded is
     * playlist[playOrder[0]], which is birds_theme.
     */
    private int trackIndex;
    private final AssetProvider assetProvider;

    public MusicPlayer(AssetProvider assetProvider) {

        this.assetProvider = assetProvider;

        try {

            this.player = new MediaPlayer();
            this.paused = false;
            this.volume = 0.75f;
            this.playlist = new ArrayList<>();
            this.playlist.add("music" + File.separator + "main_theme.ogg");
            this.playlist.add("music" + File.separator + "birds_theme.ogg");
            this.playOrder = new int[] { 1, 1, 1, 0 };
            this.trackIndex = 0;
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    private void loadTrack(String trackPath) {

        try {

            // A paused player still holds its prepared track, so it is resumed where it stopped
            // and trackPath is ignored.
            if (this.paused && this.player != null) {

                startPlayback();
            }
            else {

                if (this.player == null) {

                    this.player = new MediaPlayer();
                }

                // The offset and length select the asset's region within the file behind the
                // descriptor.
                AssetFileDescriptor fd = this.assetProvider.getAssets().openFd(trackPath);
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                player.prepareAsync();
                player.setOnPreparedListener(new MusicPreparedListener(this));
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    final void startPlayback() {
        try {

            setVolume(this.volume);
            this.player.start();

            if (this.paused) {

                this.paused = false;
            }

            // Installed on each start so that the end of this track advances to the next one.
            this.player.setOnCompletionListener(new MusicCompletionListener(this));
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    final void playNextTrack() {

        try {

            if (isPlaying()) {

                this.player.stop();
            }

            if (this.player != null) {

                // reset returns the player to its idle state, which setDataSource in loadTrack
                // requires.
                this.player.reset();
            }

            this.trackIndex++;

            // Wraps after the last entry: with four entries, index 3 advances to 4 and becomes 0.
            if (this.trackIndex >= playOrder.length) {

                this.trackIndex = 0;
            }

            loadCurrentTrack();
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    private void loadCurrentTrack() {

        try {

            loadTrack((String)this.playlist.get(this.playOrder[this.trackIndex]));
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    public void restartPlayer() {

        try {

            // Only a playing player is discarded; a paused one is kept, so the loadTrack call made
            // by loadCurrentTrack resumes it instead.
            if (this.player != null && this.player.isPlaying()) {

                stop();
                this.player.release();
                this.player = null;
            }

            loadCurrentTrack();
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    public void setVolume(float volume) {

        try {

            // With no player, the new volume is not stored either.
            if (this.player != null) {

                this.volume = volume;
                this.player.setVolume(this.volume, this.volume);
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    public void pause() {

        try {

            if (this.player != null && this.player.isPlaying()) {

                this.player.pause();
                // Set only when something was playing, so that loadTrack later resumes the track
                // instead of reloading it.
                this.paused = true;
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    public void stop() {

        try {

            this.player.stop();
            this.player.reset();

            if (this.paused) {

                this.paused = false;
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    public void release() {

        try {

            stop();
            this.player.release();
            this.player = null;
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    public boolean isPlaying() {

        try {

            if (this.player != null) {

                return this.player.isPlaying();
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }

        return false;
    }
}
