/*
 * Processes messages for MyGestureView on the thread whose Looper this Handler was created on. A
 * message with what 100 and arg1 1 fires the view's callback if one is set; any other message is
 * ignored.
 */
package cn.ralvitor.ecalendar.common;

import android.os.Handler;
import android.os.Message;

class GestureHandler extends Handler {
    final MyGestureView gestureView;

    GestureHandler(MyGestureView view) {
        this.gestureView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100: {
                if (msg.arg1 == 1) {
                    // A null callback means the trigger is dropped silently.
                    if (gestureView.callback != null) {
                        gestureView.callback.onTriggered();
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
