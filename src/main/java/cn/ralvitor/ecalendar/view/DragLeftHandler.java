/*
 * Passes each what == 1 message, as posted by DragLeftClickListener, to handleButtonClick with
 * arg1 as the button number 1 to 4; other messages are dropped.
 */
package cn.ralvitor.ecalendar.view;

import android.os.Handler;
import android.os.Message;

class DragLeftHandler extends Handler {

    final MyDragLeftView dragLeftView;

    /**
     * 拖动View <br/>
     * <br/>
     */
    DragLeftHandler(MyDragLeftView dragv) {
        super();

        dragLeftView = dragv;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                dragLeftView.handleButtonClick(msg.arg1);
                break;
        }
    }
}
