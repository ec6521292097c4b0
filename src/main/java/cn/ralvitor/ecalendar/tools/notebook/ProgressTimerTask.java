/*
 * Timer task that posts an empty message to the progress handler, but only while the media player
 * exists and is prepared, so the seek bar is updated on the handler's thread.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import java.util.TimerTask;

class ProgressTimerTask
extends TimerTask {
    final AudioPlayerFragment fragment;

    ProgressTimerTask(AudioPlayerFragment audioPlayerFragment) {
        this.fragment = audioPlayerFragment;
    }

    @Override
    public void run() {
        if (this.fragment.mediaPlayer != null && this.fragment.isPrepared) {
            this.fragment.progressHandler.sendEmptyMessage(0);
        }
    }
}
