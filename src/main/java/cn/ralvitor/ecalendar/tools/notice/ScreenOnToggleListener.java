/*
 * Scroll-state callback: it drops the detail screen's pending what-0 handler messages while work
 * is true, and sends one when work turns false.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.common.ScrollStateListener;

class ScreenOnToggleListener implements ScrollStateListener {
    final NoticeDetailActivity activity;

    ScreenOnToggleListener(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(boolean work) {
        if (work) {
            activity.uiHandler.removeMessages(0);
        } else {
            activity.uiHandler.sendEmptyMessage(0);
        }
    }
}
