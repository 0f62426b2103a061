/*
 * Advances the music when a track ends: it stops and resets the owning MusicPlayer, then makes it
 * load the next entry of its play order.
 */
package tordania.audio;

import android.media.MediaPlayer;

class MusicCompletionListener implements MediaPlayer.OnCompletionListener {

    final MusicPlayer player;

    MusicCompletionListener(MusicPlayer player) {

        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        try {

            this.player.stop();
            this.player.playNextTrack();
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }
}
