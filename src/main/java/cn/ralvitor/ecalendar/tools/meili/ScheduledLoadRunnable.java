package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.common.AppSettings;

class ScheduledLoadRunnable implements Runnable {
    final TopicDetailHandler handler;

    ScheduledLoadRunnable(TopicDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // The sound plays only when isRefreshSoundEnabled is on. This runs 300 ms after a successful list
        // load.
        if (AppSettings.getInstance(this.handler.activity.activity).isRefreshSoundEnabled()) {
            this.handler.activity.soundPlayer.play(1024);
        }
    }
}
