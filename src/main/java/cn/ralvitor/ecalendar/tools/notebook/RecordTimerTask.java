/*
 * Timer task run once a second while recording. It advances the fragment's seconds counter,
 * carrying at 60 so that 59 becomes 0 and minutes goes up by one. It then sends both values to the
 * time handler. The counters are written on the timer thread.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Message;

import java.util.TimerTask;

class RecordTimerTask extends TimerTask {
    final VoiceRecordFragment fragment;

    RecordTimerTask(VoiceRecordFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void run() {
        fragment.seconds = 1 + fragment.seconds;
        if (fragment.seconds >= 60) {
            fragment.seconds = 0;
            fragment.minutes = 1 + fragment.minutes;
        }
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = fragment.minutes;
        msg.arg2 = fragment.seconds;
        fragment.timeHandler.sendMessage(msg);
    }
}
