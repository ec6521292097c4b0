/*
 * Takes a screenshot of the handler's SymptomDetailActivity; ShareMessageHandler runs it on the UI
 * thread after opening the share dialog.
 */
package cn.ralvitor.ecalendar.tools.health;

import cn.ralvitor.ecalendar.common.ScreenShotUtil;

class ScreenCaptureRunnable implements Runnable {
    final ShareMessageHandler handler;

    ScreenCaptureRunnable(ShareMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ScreenShotUtil.captureActivity(handler.activity);
    }
}
