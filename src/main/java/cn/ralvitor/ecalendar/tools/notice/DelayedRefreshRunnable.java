/*
 * Deferred task that passes the detail activity and its uiHandler to
 * ScreenShotUtil.captureActivityWithHandler, with 2 as the last argument.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.common.ScreenShotUtil;

class DelayedRefreshRunnable implements Runnable {
    final NoticeDetailActivity activity;

    DelayedRefreshRunnable(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ScreenShotUtil.captureActivityWithHandler(activity, activity.uiHandler, 2);
    }
}
