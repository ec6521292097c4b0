/*
 * Reacts to the note audio loader. When a playable path is ready, it starts playback in the detail
 * activity only while isActivityRun is set, so a path that arrives while the flag is false is
 * dropped. Completion, stop and load failure are all ignored.
 */
package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.tools.notebook.AudioPlayerListener;

class ThreadMediaNoteCallback implements AudioPlayerListener {
    final ThreadMediaDetailActivity activity;

    ThreadMediaNoteCallback(ThreadMediaDetailActivity activity) {
        this.activity = activity;
    }

    @Override // cn.ralvitor.ecalendar.tools.notebook.AudioPlayerListener
    public void onPlaybackComplete() {
    }

    @Override // cn.ralvitor.ecalendar.tools.notebook.AudioPlayerListener
    public void onPathReady(String path) {
        if (this.activity.isActivityRun) {
            this.activity.startAudio(path);
        }
    }

    @Override // cn.ralvitor.ecalendar.tools.notebook.AudioPlayerListener
    public void onStopped() {
    }

    @Override // cn.ralvitor.ecalendar.tools.notebook.AudioPlayerListener
    public void onLoadFailed() {
    }
}
