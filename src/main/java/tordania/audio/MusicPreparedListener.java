/*
 * Starts playback on the owning MusicPlayer once MediaPlayer finishes the asynchronous preparation
 * begun in MusicPlayer.loadTrack.
 */
package tordania.audio;

import android.media.MediaPlayer;

class MusicPreparedListener implements MediaPlayer.OnPreparedListener {

    final MusicPlayer player;

    MusicPreparedListener(MusicPlayer player) {

        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        this.player.startPlayback();
    }
}
