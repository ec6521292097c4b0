/*
 * Deferred share step: it passes the listener's activity and that activity's uiHandler to
 * ScreenShotUtil.captureActivityWithHandler, with argument 2.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.common.ScreenShotUtil;

class DelayedShareRunnable implements Runnable {
    final ShareItemClickListener listener;

    DelayedShareRunnable(ShareItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ScreenShotUtil.captureActivityWithHandler(listener.activity, listener.activity.uiHandler, 2);
    }
}
