/*
 * Runs when SoundPool finishes loading a sample, marks the sample as playable and then plays it
 * with the options carried by its SoundLoadTask.
 */
package tordania.audio;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    final SoundLoadTask task;

    SoundLoadListener(SoundLoadTask task) {
        this.task = task;
    }
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // playSound and playPanned ignore ids missing from this set, so the id is added before
        // either call.
        this.task.owner.loadedSoundIds.add(sampleId);

        if (this.task.withVolume) {

            this.task.owner.playPanned(sampleId, this.task.volume, this.task.stopCurrent, this.task.playNow);
        }
        else {

            this.task.owner.playSound(sampleId, this.task.stopCurrent, this.task.playNow);
        }
    }
}
