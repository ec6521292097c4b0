/*
 * Calls performDelete on the MySlideDeleteView when a message with what == 1 arrives; all other
 * messages are ignored.
 */
package cn.ralvitor.ecalendar.view;

import android.os.Handler;
import android.os.Message;

class SlideDeleteHandler extends Handler {

    final MySlideDeleteView slideView;

    /**
     * <br/>
     * 侧滑删除 <br/>
     */
    SlideDeleteHandler(MySlideDeleteView to) {
        super();
        slideView = to;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                slideView.performDelete();
                break;
        }
    }
}
