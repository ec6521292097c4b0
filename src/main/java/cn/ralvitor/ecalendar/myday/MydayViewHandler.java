/*
 * Handles no message codes itself. Every message goes to Handler's default handling, on the looper
 * of the thread that built it.
 */
package cn.ralvitor.ecalendar.myday;

import android.os.Handler;
import android.os.Message;

class MydayViewHandler extends Handler {
    final MydayView view;

    MydayViewHandler(MydayView view) {
        super();
        this.view = view;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                super.handleMessage(message);
        }
    }
}
