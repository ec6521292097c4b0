package cn.ralvitor.ecalendar.tools.health;

import cn.ralvitor.ecalendar.common.ScreenShotUtil;

/**
 * Captures the activity screen on the UI thread. It is queued after the share dialog is shown.
 */
class ShareDismissRunnable implements Runnable {
    final ShareMessageHandler handler;

    ShareDismissRunnable(ShareMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ScreenShotUtil.captureActivity(handler.activity);
    }
}
