/*
 * Handler tied to a NoteBookActivity. Any message is dropped at once while the activity's active
 * flag is false. Otherwise it reaches a switch whose only branch is default, so nothing further
 * happens.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Handler;
import android.os.Message;

/**
 * 消息处理
 *
 */
class ActivityMessageHandler extends Handler {

    final NoteBookActivity outerActivity;

    ActivityMessageHandler(NoteBookActivity host) {
        super();
        this.outerActivity = host;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!outerActivity.active) {
            return;
        }
        switch (msg.what) {

        default:
            break;
        }
    }

}
