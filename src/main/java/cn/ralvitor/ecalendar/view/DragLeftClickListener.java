/*
 * Turns taps on the four buttons of a MyDragLeftView into a delayed message on the view's handler.
 * Each tap calls smoothScrollTo(0, 0, 200), then posts what = 1 with arg1 set to the button's
 * number, 1 to 4, after a 200 ms delay matching that last argument.
 */
package cn.ralvitor.ecalendar.view;

import android.os.Message;
import android.view.View;

class DragLeftClickListener implements View.OnClickListener {

    final MyDragLeftView dragView;

    DragLeftClickListener(MyDragLeftView dragView) {
        super();
        this.dragView = dragView;
    }

    public void onClick(View v) {

        // A view that matches none of the four buttons is ignored and posts nothing.
        if (v == dragView.firstButton) {
            dragView.smoothScrollTo(0, 0, 200);
            Message m = new Message();
            m.what = 1;
            m.arg1 = 1;
            dragView.handler.sendMessageDelayed(m, 200);
        } else if (v == dragView.secondButton) {
            dragView.smoothScrollTo(0, 0, 200);
            Message m = new Message();
            m.what = 1;
            m.arg1 = 2;
            dragView.handler.sendMessageDelayed(m, 200);
        } else if (v == dragView.thirdButton) {
            dragView.smoothScrollTo(0, 0, 200);
            Message m = new Message();
            m.what = 1;
            m.arg1 = 3;
            dragView.handler.sendMessageDelayed(m, 200);
        } else if (v == dragView.fourthButton) {
            dragView.smoothScrollTo(0, 0, 200);
            Message m = new Message();
            m.what = 1;
            m.arg1 = 4;
            dragView.handler.sendMessageDelayed(m, 200);
        }
    }

}
