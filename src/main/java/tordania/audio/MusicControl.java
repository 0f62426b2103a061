package tordania.audio;

import android.media.MediaPlayer;

/**
 * Controls a single media player instance.
 */
public class MusicControl {

    private MediaPlayer player;
    private boolean paused;

    /**
     * Pauses the player.
     */
    public void pause() {

        try {

            this.player.pause();
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Stops and releases the player, then replaces it with a new one.
     */
    public void stop() {

        try {

            // A stopped MediaPlayer cannot start again without preparing. The released instance is
            // replaced by a fresh one, and paused is cleared.
            this.player.stop();
            this.paused = false;
            this.player.release();
            this.player = new MediaPlayer();
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }
}
