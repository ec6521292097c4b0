/*
 * Callback for the delayed-share time dialog. OK starts a DelayShareThread with the chosen time
 * text and finishes the activity at once. Cancel posts message 9 only when isScheduled is set.
 */
package cn.ralvitor.ecalendar.tools.share;

import cn.ralvitor.ecalendar.common.OkCancelCallback;

class DelayShareListener implements OkCancelCallback {
    final ShareToSnsActivity activity;

    DelayShareListener(ShareToSnsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void cancel_click() {
        if (this.activity.isScheduled) {
            this.activity.handler.sendEmptyMessage(9);
        }
    }

    @Override
    public void ok_click(String time) {
        new DelayShareThread(this, time).start();
        this.activity.finish();
    }
}
