/*
 * Writes the elapsed recording time to the fragment's time label, with minutes from arg1 and
 * seconds from arg2, each padded by padTwoDigits. For example, 3 and 7 show 03:07.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Handler;
import android.os.Message;

class RecordTimeHandler extends Handler {
    final VoiceRecordFragment fragment;

    RecordTimeHandler(VoiceRecordFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        fragment.timeText.setText((new StringBuilder()).append(fragment.padTwoDigits(msg.arg1))
                .append(":").append(fragment.padTwoDigits(msg.arg2)).toString());
    }
}
