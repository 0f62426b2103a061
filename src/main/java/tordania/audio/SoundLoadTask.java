/*
 * Holds the play options for a sample just queued in SoundPlayer.loadSound. On a background thread
 * it installs a SoundLoadListener on the owner's pool, so the sample is marked loaded and played
 * with these options once SoundPool reports it ready.
 */
package tordania.audio;

import android.os.AsyncTask;

class SoundLoadTask extends AsyncTask {

    final SoundPlayer owner;
    final boolean withVolume;
    final float volume;
    final boolean stopCurrent;
    final boolean playNow;

    SoundLoadTask(SoundPlayer owner, boolean withVolume, float volume, boolean stopCurrent, boolean playNow) {

        this.owner = owner;
        this.withVolume = withVolume;
        this.volume = volume;
        this.stopCurrent = stopCurrent;
        this.playNow = playNow;
    }

    protected Void awaitLoadComplete(Void... none) {

        this.owner.soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {

        return awaitLoadComplete((Void[]) params);
    }
}
