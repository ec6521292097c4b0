/*
 * Deferred task that passes the detail activity and its uiHandler to
 * ScreenShotUtil.captureActivityWithHandler, with 2 as the last argument.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.common.ScreenShotUtil;

class DelayedReloadRunnable implements Runnable {
    final NoticeDetailActivity activity;

    DelayedReloadRunnable(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ScreenShotUtil.captureActivityWithHandler(activity, activity.uiHandler, 2);
    }
}
