/*
 * Handler that drives a once-a-second countdown on the detail activity and passes refresh requests
 * on to it.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
    final NoticeDetailActivity activity;

    CountdownHandler(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    public void startCountdown(long ms) {
        // Pending what-0 messages are removed first, so only one tick stays queued and repeated
        // starts don't speed up the countdown.
        removeMessages(0);
        sendMessageDelayed(obtainMessage(0), ms);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.updateCountdown();
                // Each tick re-arms itself one second later, so the loop runs until message 0 is
                // removed.
                long ms = 1000;
                startCountdown(ms);
                break;
            case 1:
                activity.refreshUi();
                break;
        }
    }
}
