package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.common.AppSettings;

/**
 * Posted 300 ms after a pull refresh. It plays sound 1024 only when the refresh sound setting
 * is enabled.
 */
class AutoLoadRunnable implements Runnable {
    private final ItemListHandler handler;

    AutoLoadRunnable(ItemListHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (AppSettings.getInstance(handler.fragment.activity).isRefreshSoundEnabled()) {
            handler.fragment.soundPlayer.play(1024);
        }
    }
}
