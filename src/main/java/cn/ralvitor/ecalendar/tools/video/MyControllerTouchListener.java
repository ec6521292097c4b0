/*
 * Touch listener set on the stock decor view when the controller is not full screen. It returns
 * false, so touches are never consumed and pass on to other handlers.
 */
package cn.ralvitor.ecalendar.tools.video;

import android.view.MotionEvent;
import android.view.View;

class MyControllerTouchListener implements View.OnTouchListener {
    final MyController controller;

    MyControllerTouchListener(MyController mycontroller) {
        controller = mycontroller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        return false;
    }
}
