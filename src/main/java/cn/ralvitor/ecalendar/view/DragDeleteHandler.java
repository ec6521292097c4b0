/*
 * Swaps one row of a MyDragDeleteView from its content to its panel when a message arrives on this
 * handler's thread. Only messages with what == 1 are handled. arg1 == 1 picks the first row and
 * any other value picks the second, and the revealed panel fades in from transparent to opaque
 * over 100 ms.
 */
package cn.ralvitor.ecalendar.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class DragDeleteHandler extends Handler {

    final MyDragDeleteView dragView;

    /**
     * <br/>
     * 抽屉删除 <br/>
     */
    DragDeleteHandler(MyDragDeleteView to) {
        dragView = to;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (msg.arg1 == 1) {
                    dragView.firstContent.setVisibility(View.GONE);
                    dragView.firstPanel.setVisibility(View.VISIBLE);
                    // A new animation is built for each message, so a repeated message restarts
                    // the fade from zero alpha.
                    Animation animation1 = new AlphaAnimation(0.0f, 1.0f);
                    animation1.setDuration(100);
                    dragView.firstPanel.startAnimation(animation1);
                } else {
                    dragView.secondContent.setVisibility(View.GONE);
                    dragView.secondPanel.setVisibility(View.VISIBLE);
                    Animation animation1 = new AlphaAnimation(0.0f, 1.0f);
                    animation1.setDuration(100);
                    dragView.secondPanel.startAnimation(animation1);
                }
                break;
        }
    }
}
